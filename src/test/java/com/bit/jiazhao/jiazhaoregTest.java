/*
 * Checks the jiazhaoreg OCR wrapper against an installed Tesseract: an image with printed text is
 * read back, and a file that is not an image gives null. The test first needs a tessdata folder
 * with English data, which tessdata() finds.
 */
package com.bit.jiazhao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import javax.imageio.ImageIO;

import org.junit.Test;

public class jiazhaoregTest {

    /** The tessdata folder holding eng.traineddata (Debian puts it under its tesseract version). */
    private static String tessdata() throws Exception {
        // TESSDATA_PREFIX is used only when it directly holds eng.traineddata.
        String prefix = System.getenv("TESSDATA_PREFIX");
        if (prefix != null && new File(prefix, "eng.traineddata").isFile()) {
            return prefix;
        }
        // Searches /usr/share up to three levels deep for a folder named tessdata that holds
        // eng.traineddata. The stream is closed by try-with-resources, as Files.find requires.
        try (var folders = Files.find(Paths.get("/usr/share"), 3,
                (path, attributes) -> path.endsWith("tessdata") && Files.isRegularFile(path.resolve("eng.traineddata")))) {
            return folders.findFirst().map(Path::toString).orElse(null);
        }
    }

    @Test
    public void printedTextIsReadBackAndAFileThatIsNoImageGivesNull() throws Exception {
        String tessdata = tessdata();
        assertNotNull("no tessdata folder with eng.traineddata", tessdata);
        // Set before any AWT call so the image can be drawn without a display.
        System.setProperty("java.awt.headless", "true");
        BufferedImage image = new BufferedImage(900, 200, BufferedImage.TYPE_INT_RGB);
        Graphics2D graphics = image.createGraphics();
        graphics.setColor(Color.WHITE);
        graphics.fillRect(0, 0, 900, 200);
        graphics.setColor(Color.BLACK);
        graphics.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
        graphics.setFont(new Font(Font.SANS_SERIF, Font.PLAIN, 64));
        graphics.drawString("FIRE EXIT 42", 40, 130);
        graphics.dispose();
        File file = File.createTempFile("ocr", ".png");
        file.deleteOnExit();
        ImageIO.write(image, "png", file);

        jiazhaoreg reg = new jiazhaoreg(tessdata, "eng");
        // trim drops whitespace around the recognised text, such as a trailing newline.
        assertEquals("FIRE EXIT 42", reg.analyse(file.getPath()).trim());
        File text = File.createTempFile("ocr", ".txt");
        text.deleteOnExit();
        Files.writeString(text.toPath(), "FIRE EXIT 42");
        // The same text saved as a .txt file makes analyse return null rather than throw.
        assertNull(reg.analyse(text.getPath()));
    }
}
