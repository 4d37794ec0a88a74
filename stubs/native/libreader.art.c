/* Stand-in for the card reader's native driver (libreader.art / libreader): one reader device with
 * one card at a time (presented and taken away through the test hook com.bit.rfid.ReaderDevice).
 * Every answer comes from the device's state: the link (control 32/33), the card on the reader,
 * its power, and the door controller's memory, clock, card list and parameters. Output data goes
 * to RFIDReader's buffer field. Each command (open, UID, ATS, close, control) takes a reader's
 * round trip; the reader can be switched off (no link, connect refused) and its battery set. */
#define _DEFAULT_SOURCE
#include <errno.h>
#include <jni.h>
#include <pthread.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <strings.h>
#include <time.h>

#define ERR_NOT_CONNECTED -11
#define ERR_NO_CARD -12
#define ERR_COMMAND -13
#define ERR_PARAMETER -14
#define EEPROM_SIZE 0x1000000
#define SECTOR_SIZE 0x1000
#define MAX_OUT 4096
#define MAX_CARDS 256
#define ROUND_TRIP_NS 20000000L

static pthread_mutex_t lock = PTHREAD_MUTEX_INITIALIZER;
static int linked;
static int switched_off;
static char opened[32];
static unsigned char uid[16];
static int uid_len;
static int power = 100;
static const unsigned char ats[] = {0x05, 0x78, 0x80, 0x70, 0x02};
static const char serial[] = "GB-READER-0001";

static unsigned char *eeprom;
static unsigned char door_time[6];
static time_t door_time_set;
static unsigned char door_para[16];
static int door_para_len;
struct card { int type; int len; unsigned char id[16]; };
static struct card cards[MAX_CARDS];
static int card_count;

static unsigned char out[MAX_OUT];
static int out_len;

/* The command's way to the reader and its answer's way back, as over a Bluetooth link. */
static void round_trip(void) {
	struct timespec t = {0, ROUND_TRIP_NS};
	while (nanosleep(&t, &t) == -1 && errno == EINTR);
}

static int card_open(void) {
	return uid_len > 0 && opened[0] && strcmp(opened, "access_controller") != 0;
}

static void set_link(JNIEnv *env, jclass reader, int on) {
	jclass booleans = (*env)->FindClass(env, "java/lang/Boolean");
	jfieldID f = (*env)->GetStaticFieldID(env, booleans, on ? "TRUE" : "FALSE", "Ljava/lang/Boolean;");
	jmethodID set = (*env)->GetStaticMethodID(env, reader, "setBluetoothConnected", "(Ljava/lang/Boolean;)V");
	(*env)->CallStaticVoidMethod(env, reader, set, (*env)->GetStaticObjectField(env, booleans, f));
}

/* ISO 7816 APDU to the card on the reader. */
static int card_apdu(const unsigned char *in, int len) {
	if (!card_open()) return ERR_NO_CARD;
	if (len < 4) return ERR_PARAMETER;
	if (in[0] == 0xFF && in[1] == 0xCA && in[2] == 0 && in[3] == 0) { /* get UID */
		memcpy(out, uid, uid_len);
		out_len = uid_len;
	} else if (in[0] == 0x00 && in[1] == 0x84) { /* get challenge */
		int n = len > 4 ? in[4] : 8;
		for (out_len = 0; out_len < n; out_len++) out[out_len] = rand() & 0xFF;
	} else {
		out[0] = 0x6D; out[1] = 0x00; /* instruction not supported */
		out_len = 2;
		return 0;
	}
	out[out_len++] = 0x90;
	out[out_len++] = 0x00;
	return 0;
}

static int hexval(char c) {
	return c <= '9' ? c - '0' : (c | 0x20) - 'a' + 10;
}

static int find_card(int type, const unsigned char *id, int len) {
	for (int i = 0; i < card_count; i++)
		if (cards[i].type == type && cards[i].len == len && !memcmp(cards[i].id, id, len)) return i;
	return -1;
}

static void door_clock(unsigned char *t) {
	struct tm tm = {0};
	time_t now = time(NULL);
	if (door_time_set) {
		tm.tm_year = 100 + door_time[0]; tm.tm_mon = door_time[1] - 1; tm.tm_mday = door_time[2];
		tm.tm_hour = door_time[3]; tm.tm_min = door_time[4]; tm.tm_sec = door_time[5];
		now = timegm(&tm) + (now - door_time_set);
	}
	gmtime_r(&now, &tm);
	t[0] = tm.tm_year % 100; t[1] = tm.tm_mon + 1; t[2] = tm.tm_mday;
	t[3] = tm.tm_hour; t[4] = tm.tm_min; t[5] = tm.tm_sec;
}

/* The door controller's commands (AccessControl), 110-123. */
static int door(int cmd, const unsigned char *in, int len) {
	int addr = len >= 3 ? (in[0] << 16) | (in[1] << 8) | in[2] : 0;
	int n = len >= 5 ? (in[3] << 8) | in[4] : 0;
	if (strcmp(opened, "access_controller") != 0) return ERR_COMMAND;
	if (!eeprom) {
		eeprom = malloc(EEPROM_SIZE);
		memset(eeprom, 0xFF, EEPROM_SIZE);
	}
	switch (cmd) {
	case 110:
		if (len < 5 || len < 5 + n || addr + n > EEPROM_SIZE) return ERR_PARAMETER;
		memcpy(eeprom + addr, in + 5, n);
		return 0;
	case 111:
		if (len < 5 || n > MAX_OUT || addr + n > EEPROM_SIZE) return ERR_PARAMETER;
		memcpy(out, eeprom + addr, n);
		out_len = n;
		return 0;
	case 112:
		if (len != 6) return ERR_PARAMETER;
		memcpy(door_time, in, 6);
		door_time_set = time(NULL);
		return 0;
	case 113:
		door_clock(out);
		out_len = 6;
		return 0;
	case 114:
		if (len < 3) return ERR_PARAMETER;
		memset(eeprom + (addr & ~(SECTOR_SIZE - 1)), 0xFF, SECTOR_SIZE);
		return 0;
	case 115: case 117: case 119: /* add ID card, ICID card, manager card */
		if (len < 1 || len > 16) return ERR_PARAMETER;
		if (find_card(cmd, in, len) >= 0) return 0;
		if (card_count == MAX_CARDS) return ERR_PARAMETER;
		cards[card_count].type = cmd;
		cards[card_count].len = len;
		memcpy(cards[card_count++].id, in, len);
		return 0;
	case 116: case 118: { /* delete ID card, ICID card */
		int i = find_card(cmd - 1, in, len);
		if (i < 0) return ERR_PARAMETER;
		cards[i] = cards[--card_count];
		return 0;
	}
	case 120:
		if (len > (int) sizeof(door_para)) return ERR_PARAMETER;
		memcpy(door_para, in, len);
		door_para_len = len;
		return 0;
	case 121:
		memcpy(out, door_para, door_para_len);
		out_len = door_para_len;
		return 0;
	case 122:
		memset(eeprom, 0xFF, EEPROM_SIZE);
		card_count = 0;
		door_para_len = 0;
		return 0;
	case 123: /* the manager card on the reader */
		if (uid_len == 0 || find_card(119, uid, uid_len) < 0) return ERR_NO_CARD;
		memcpy(out, uid, uid_len);
		out_len = uid_len;
		return 0;
	}
	return ERR_COMMAND;
}

static int control(JNIEnv *env, jobject thiz, jint cmd, jbyteArray data) {
	int len = data ? (*env)->GetArrayLength(env, data) : 0;
	unsigned char *in = malloc(len + 1);
	int rc = 0;
	if (len) (*env)->GetByteArrayRegion(env, data, 0, len, (jbyte *) in);
	in[len] = 0;
	round_trip();
	pthread_mutex_lock(&lock);
	out_len = 0;
	if (cmd == 32 && switched_off) {
		rc = ERR_NOT_CONNECTED;
	} else if (cmd == 32) {
		linked = 1;
		set_link(env, (*env)->GetObjectClass(env, thiz), 1);
	} else if (cmd == 33) {
		linked = 0;
		opened[0] = 0;
		set_link(env, (*env)->GetObjectClass(env, thiz), 0);
	} else if (cmd == 25) {
		rc = linked ? 0x33 : 0x00;
	} else if (!linked) {
		rc = ERR_NOT_CONNECTED;
	} else if (cmd == 1) {
		rc = 0; /* beep */
	} else if (cmd == 38) { /* echo: hex text "020f" + data, the data comes back */
		if (len < 4 || strncasecmp((char *) in, "020f", 4) != 0) rc = ERR_COMMAND;
		else memcpy(out, in + 4, out_len = len - 4 < MAX_OUT ? len - 4 : MAX_OUT);
	} else if (cmd == 39) { /* bytes: 02 0f echoes, anything else goes to the card */
		if (len >= 2 && in[0] == 0x02 && in[1] == 0x0f) memcpy(out, in + 2, out_len = len - 2 < MAX_OUT ? len - 2 : MAX_OUT);
		else rc = card_apdu(in, len);
	} else if (cmd == 40) { /* APDU as hex text, answer as hex text */
		unsigned char apdu[MAX_OUT / 2];
		int n = len / 2 < (int) sizeof(apdu) ? len / 2 : (int) sizeof(apdu);
		for (int i = 0; i < n; i++) apdu[i] = hexval(in[2 * i]) << 4 | hexval(in[2 * i + 1]);
		rc = card_apdu(apdu, n);
		if (rc == 0) {
			static const char hex[] = "0123456789ABCDEF";
			for (int i = out_len - 1; i >= 0; i--) {
				out[2 * i + 1] = hex[out[i] & 0xF];
				out[2 * i] = hex[out[i] >> 4];
			}
			out_len *= 2;
		}
	} else if (cmd == 41) {
		rc = card_apdu(in, len);
	} else if (cmd == 42) {
		rc = power;
	} else if (cmd == 45) {
		memcpy(out, serial, out_len = strlen(serial));
	} else if (cmd >= 110 && cmd <= 123) {
		rc = door(cmd, in, len);
	} else {
		rc = ERR_COMMAND;
	}
	jbyteArray buffer = (*env)->NewByteArray(env, rc < 0 ? 0 : out_len);
	if (rc >= 0) (*env)->SetByteArrayRegion(env, buffer, 0, out_len, (jbyte *) out);
	(*env)->SetObjectField(env, thiz, (*env)->GetFieldID(env, (*env)->GetObjectClass(env, thiz), "buffer", "[B"), buffer);
	pthread_mutex_unlock(&lock);
	free(in);
	return rc;
}

JNIEXPORT jint JNICALL Java_com_bit_rfid_RFIDReader_system_1init(JNIEnv *env, jclass cls) {
	return 0;
}

JNIEXPORT jint JNICALL Java_com_bit_rfid_RFIDReader_picc_1ctrl(JNIEnv *env, jobject thiz, jint cmd, jintArray params) {
	return control(env, thiz, cmd, NULL);
}

JNIEXPORT jint JNICALL Java_com_bit_rfid_RFIDReader_picc_1ctrl_1ex1(JNIEnv *env, jobject thiz, jint cmd, jbyteArray in) {
	return control(env, thiz, cmd, in);
}

JNIEXPORT jint JNICALL Java_com_bit_rfid_RFIDReader_picc_1ctrl_1ex2(JNIEnv *env, jobject thiz, jint cmd, jbyteArray in, jintArray params) {
	return control(env, thiz, cmd, in);
}

JNIEXPORT jint JNICALL Java_com_bit_rfid_RFIDReader_picc_1open(JNIEnv *env, jobject thiz, jstring type, jint series) {
	const char *t = (*env)->GetStringUTFChars(env, type, NULL);
	int rc = 0;
	round_trip();
	pthread_mutex_lock(&lock);
	if (!linked) rc = ERR_NOT_CONNECTED;
	else if (strcmp(t, "access_controller") != 0 && uid_len == 0) rc = ERR_NO_CARD;
	else snprintf(opened, sizeof(opened), "%s", t);
	pthread_mutex_unlock(&lock);
	(*env)->ReleaseStringUTFChars(env, type, t);
	return rc;
}

JNIEXPORT jint JNICALL Java_com_bit_rfid_RFIDReader_picc_1close(JNIEnv *env, jobject thiz) {
	round_trip();
	pthread_mutex_lock(&lock);
	opened[0] = 0;
	pthread_mutex_unlock(&lock);
	return 0;
}

static jint copy_out(JNIEnv *env, jbyteArray to, const unsigned char *from, int len) {
	int rc = ERR_NO_CARD;
	round_trip();
	pthread_mutex_lock(&lock);
	if (card_open()) {
		int n = (*env)->GetArrayLength(env, to);
		(*env)->SetByteArrayRegion(env, to, 0, n < len ? n : len, (const jbyte *) from);
		rc = 0;
	}
	pthread_mutex_unlock(&lock);
	return rc;
}

JNIEXPORT jint JNICALL Java_com_bit_rfid_RFIDReader_picc_1uidlen(JNIEnv *env, jobject thiz) {
	return card_open() ? uid_len : 0;
}

JNIEXPORT jint JNICALL Java_com_bit_rfid_RFIDReader_picc_1getuid(JNIEnv *env, jobject thiz, jbyteArray to) {
	return copy_out(env, to, uid, uid_len);
}

JNIEXPORT jint JNICALL Java_com_bit_rfid_RFIDReader_picc_1atslen(JNIEnv *env, jobject thiz) {
	return card_open() ? (jint) sizeof(ats) : 0;
}

JNIEXPORT jint JNICALL Java_com_bit_rfid_RFIDReader_picc_1getats(JNIEnv *env, jobject thiz, jbyteArray to) {
	return copy_out(env, to, ats, sizeof(ats));
}

/* The test hook (com.bit.rfid.ReaderDevice): put a card on the reader, or take it away; switch
 * the reader off (its link drops) or on; set its battery. */
JNIEXPORT void JNICALL Java_com_bit_rfid_ReaderDevice_present(JNIEnv *env, jclass cls, jbyteArray id) {
	int n = (*env)->GetArrayLength(env, id);
	pthread_mutex_lock(&lock);
	uid_len = n < (int) sizeof(uid) ? n : (int) sizeof(uid);
	(*env)->GetByteArrayRegion(env, id, 0, uid_len, (jbyte *) uid);
	if (strcmp(opened, "access_controller") != 0) opened[0] = 0;
	pthread_mutex_unlock(&lock);
}

JNIEXPORT void JNICALL Java_com_bit_rfid_ReaderDevice_remove(JNIEnv *env, jclass cls) {
	pthread_mutex_lock(&lock);
	uid_len = 0;
	if (strcmp(opened, "access_controller") != 0) opened[0] = 0;
	pthread_mutex_unlock(&lock);
}

JNIEXPORT void JNICALL Java_com_bit_rfid_ReaderDevice_switchOn(JNIEnv *env, jclass cls, jboolean on) {
	pthread_mutex_lock(&lock);
	switched_off = !on;
	if (switched_off && linked) {
		linked = 0;
		opened[0] = 0;
		set_link(env, (*env)->FindClass(env, "com/bit/rfid/RFIDReader"), 0);
	}
	pthread_mutex_unlock(&lock);
}

JNIEXPORT void JNICALL Java_com_bit_rfid_ReaderDevice_battery(JNIEnv *env, jclass cls, jint percent) {
	pthread_mutex_lock(&lock);
	power = percent < 0 ? 0 : percent > 100 ? 100 : percent;
	pthread_mutex_unlock(&lock);
}
