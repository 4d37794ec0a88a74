/*
 * Wraps a native recognizer: the constructor loads four native libraries in order and keeps a data
 * path and language, which analyse passes with each image string to the native jz_reg call.
 */
package com.bit.jiazhao;

public class jiazhaoreg {

	private String m_tessdata = null;
	private String m_lang	= null;

	public jiazhaoreg(String tessdata, String lang)
	{
		System.loadLibrary("jpgt");
		System.loadLibrary("pngt");
		System.loadLibrary("tess");
		System.loadLibrary("jiazhao");
		
		m_tessdata = tessdata;
		m_lang = lang;
	}
	
	public String analyse(String image)
	{
		return jz_reg(image, m_tessdata, m_lang);
	}
	
	private native String jz_reg(String image, String tessdata, String lang);

}
