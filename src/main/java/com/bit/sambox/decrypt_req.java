/*
 * A Thrift request struct holding a required byte stage, a required string statMachId and four
 * optional strings (data, certificate, internRandom, uid), with accessors, comparison and two wire
 * encodings. Presence of stage lives in bit 0 of __isset_bitfield because a primitive can't be
 * null; each string counts as present exactly when it is non-null. read and write look up a scheme
 * factory by the protocol's scheme class: the standard scheme writes tagged fields, and the tuple
 * scheme writes a fixed order with a bitset for the optionals. Java serialization goes through the
 * same write/read path over TCompactProtocol.
 */
package com.bit.sambox;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.BitSet;
import java.util.Collections;
import java.util.EnumMap;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.apache.thrift.EncodingUtils;
import org.apache.thrift.TBase;
import org.apache.thrift.TBaseHelper;
import org.apache.thrift.TException;
import org.apache.thrift.TFieldIdEnum;
import org.apache.thrift.meta_data.FieldMetaData;
import org.apache.thrift.meta_data.FieldValueMetaData;
import org.apache.thrift.protocol.TCompactProtocol;
import org.apache.thrift.protocol.TField;
import org.apache.thrift.protocol.TProtocol;
import org.apache.thrift.protocol.TProtocolException;
import org.apache.thrift.protocol.TProtocolUtil;
import org.apache.thrift.protocol.TStruct;
import org.apache.thrift.protocol.TTupleProtocol;
import org.apache.thrift.scheme.IScheme;
import org.apache.thrift.scheme.SchemeFactory;
import org.apache.thrift.scheme.StandardScheme;
import org.apache.thrift.scheme.TupleScheme;
import org.apache.thrift.transport.TIOStreamTransport;

public class decrypt_req implements TBase<decrypt_req, decrypt_req._Fields>, Serializable, Cloneable, Comparable<decrypt_req> {
    private static final TStruct STRUCT_DESC = new TStruct("decrypt_req");
    /**
     * Type code 3 is Thrift's byte type and 11 its string type; the short is the field id put on
     * the wire, so changing any id or type here breaks decoding against peers built from the same
     * schema.
     */
    private static final TField STAGE_FIELD_DESC = new TField("stage", (byte)3, (short)1);
    private static final TField STAT_MACH_ID_FIELD_DESC = new TField("statMachId", (byte)11, (short)2);
    private static final TField DATA_FIELD_DESC = new TField("data", (byte)11, (short)3);
    private static final TField CERTIFICATE_FIELD_DESC = new TField("certificate", (byte)11, (short)4);
    private static final TField INTERN_RANDOM_FIELD_DESC = new TField("internRandom", (byte)11, (short)5);
    private static final TField UID_FIELD_DESC = new TField("uid", (byte)11, (short)6);
    /**
     * Keyed by scheme class; read and write fetch the factory for iprot.getScheme(), so only the
     * two classes registered in the static block below can be dispatched, and any other class
     * finds no entry.
     */
    private static final Map<Class<? extends IScheme>, SchemeFactory> schemes = new HashMap();
    /**
     * Primitive, so whether it was assigned can't be seen from its value; that is tracked
     * separately in bit 0 of __isset_bitfield.
     */
    public byte stage;
    /**
     * Required by validate; present means non-null, so assigning null is the same as unsetting it.
     */
    public String statMachId;
    public String data;
    public String certificate;
    public String internRandom;
    public String uid;
    /**
     * Names the bit index of stage in __isset_bitfield; the accessors below pass the literal 0 for
     * the same bit.
     */
    private static final int __STAGE_ISSET_ID = 0;
    /**
     * Only bit 0 is used; it is copied by the copy constructor and zeroed by clear and readObject.
     */
    private byte __isset_bitfield = 0;
    private decrypt_req._Fields[] optionals = new decrypt_req._Fields[]{decrypt_req._Fields.DATA, decrypt_req._Fields.CERTIFICATE, decrypt_req._Fields.INTERN_RANDOM, decrypt_req._Fields.UID};
    /**
     * Per-field name, requirement and value type, published for generic Thrift tooling; wrapped
     * unmodifiable so callers can't alter it.
     */
    public static final Map<decrypt_req._Fields, FieldMetaData> metaDataMap;

    static {
        // Both schemes are registered before any instance can be read or written, since this block
        // runs at class initialization.
        schemes.put(StandardScheme.class, new decrypt_req.decrypt_reqStandardSchemeFactory());
        schemes.put(TupleScheme.class, new decrypt_req.decrypt_reqTupleSchemeFactory());
        Map<decrypt_req._Fields, FieldMetaData> tmpMap = new EnumMap(decrypt_req._Fields.class);
        // The middle argument is the requirement type: 1 marks a required field (stage,
        // statMachId) and 2 an optional one, matching which fields validate, the standard reader
        // and the tuple bitset treat as mandatory.
        tmpMap.put(decrypt_req._Fields.STAGE, new FieldMetaData("stage", (byte)1, new FieldValueMetaData((byte)3)));
        tmpMap.put(decrypt_req._Fields.STAT_MACH_ID, new FieldMetaData("statMachId", (byte)1, new FieldValueMetaData((byte)11)));
        tmpMap.put(decrypt_req._Fields.DATA, new FieldMetaData("data", (byte)2, new FieldValueMetaData((byte)11)));
        tmpMap.put(decrypt_req._Fields.CERTIFICATE, new FieldMetaData("certificate", (byte)2, new FieldValueMetaData((byte)11)));
        tmpMap.put(decrypt_req._Fields.INTERN_RANDOM, new FieldMetaData("internRandom", (byte)2, new FieldValueMetaData((byte)11)));
        tmpMap.put(decrypt_req._Fields.UID, new FieldMetaData("uid", (byte)2, new FieldValueMetaData((byte)11)));
        metaDataMap = Collections.unmodifiableMap(tmpMap);
        // Registers the map against this class so Thrift's metadata lookup by class can find it.
        FieldMetaData.addStructMetaDataMap(decrypt_req.class, metaDataMap);
    }

    /**
     * Leaves stage at 0 with its flag cleared and every string null, so validate fails until
     * statMachId is assigned.
     */
    public decrypt_req() {
    }

    /**
     * Fills both required fields; the flag is set explicitly so stage counts as present even when
     * the value passed is 0.
     */
    public decrypt_req(byte stage, String statMachId) {
        this();
        this.stage = stage;
        this.setStageIsSet(true);
        this.statMachId = statMachId;
    }

    /**
     * Copies the bitfield first so an unset stage stays unset in the copy; the strings are shared
     * references, which is enough for deepCopy because String is immutable.
     */
    public decrypt_req(decrypt_req other) {
        this.__isset_bitfield = other.__isset_bitfield;
        this.stage = other.stage;
        if (other.isSetStatMachId()) {
            this.statMachId = other.statMachId;
        }

        if (other.isSetData()) {
            this.data = other.data;
        }

        if (other.isSetCertificate()) {
            this.certificate = other.certificate;
        }

        if (other.isSetInternRandom()) {
            this.internRandom = other.internRandom;
        }

        if (other.isSetUid()) {
            this.uid = other.uid;
        }

    }

    public decrypt_req deepCopy() {
        return new decrypt_req(this);
    }

    /**
     * Returns the object to the state of the no-argument constructor: stage flag cleared, stage 0,
     * all strings null.
     */
    public void clear() {
        this.setStageIsSet(false);
        this.stage = 0;
        this.statMachId = null;
        this.data = null;
        this.certificate = null;
        this.internRandom = null;
        this.uid = null;
    }

    public byte getStage() {
        return this.stage;
    }

    /**
     * Marks the flag too, so an explicit 0 is distinguishable from never assigned; returns this so
     * calls can be chained.
     */
    public decrypt_req setStage(byte stage) {
        this.stage = stage;
        this.setStageIsSet(true);
        return this;
    }

    /**
     * Only clears the flag; the stored byte keeps its last value and is still written by both
     * schemes.
     */
    public void unsetStage() {
        this.__isset_bitfield = EncodingUtils.clearBit(this.__isset_bitfield, 0);
    }

    public boolean isSetStage() {
        return EncodingUtils.testBit(this.__isset_bitfield, 0);
    }

    public void setStageIsSet(boolean value) {
        this.__isset_bitfield = EncodingUtils.setBit(this.__isset_bitfield, 0, value);
    }

    public String getStatMachId() {
        return this.statMachId;
    }

    public decrypt_req setStatMachId(String statMachId) {
        this.statMachId = statMachId;
        return this;
    }

    public void unsetStatMachId() {
        this.statMachId = null;
    }

    public boolean isSetStatMachId() {
        return this.statMachId != null;
    }

    /**
     * Passing true does nothing: a string field becomes present only by assigning a non-null
     * value; the same holds for the other IsSet setters below.
     */
    public void setStatMachIdIsSet(boolean value) {
        if (!value) {
            this.statMachId = null;
        }

    }

    public String getData() {
        return this.data;
    }

    public decrypt_req setData(String data) {
        this.data = data;
        return this;
    }

    public void unsetData() {
        this.data = null;
    }

    public boolean isSetData() {
        return this.data != null;
    }

    public void setDataIsSet(boolean value) {
        if (!value) {
            this.data = null;
        }

    }

    public String getCertificate() {
        return this.certificate;
    }

    public decrypt_req setCertificate(String certificate) {
        this.certificate = certificate;
        return this;
    }

    public void unsetCertificate() {
        this.certificate = null;
    }

    public boolean isSetCertificate() {
        return this.certificate != null;
    }

    public void setCertificateIsSet(boolean value) {
        if (!value) {
            this.certificate = null;
        }

    }

    public String getInternRandom() {
        return this.internRandom;
    }

    public decrypt_req setInternRandom(String internRandom) {
        this.internRandom = internRandom;
        return this;
    }

    public void unsetInternRandom() {
        this.internRandom = null;
    }

    public boolean isSetInternRandom() {
        return this.internRandom != null;
    }

    public void setInternRandomIsSet(boolean value) {
        if (!value) {
            this.internRandom = null;
        }

    }

    public String getUid() {
        return this.uid;
    }

    public decrypt_req setUid(String uid) {
        this.uid = uid;
        return this;
    }

    public void unsetUid() {
        this.uid = null;
    }

    public boolean isSetUid() {
        return this.uid != null;
    }

    public void setUidIsSet(boolean value) {
        if (!value) {
            this.uid = null;
        }

    }

    /**
     * Generic setter used by reflective Thrift code: null unsets the field, otherwise the value is
     * cast to the field's type, so a wrong type fails with ClassCastException; for STAGE the Byte
     * is unboxed and the flag set.
     */
    public void setFieldValue(decrypt_req._Fields field, Object value) {
        switch(field) {
            case STAGE:
                if (value == null) {
                    this.unsetStage();
                } else {
                    this.setStage((Byte)value);
                }
                break;
            case STAT_MACH_ID:
                if (value == null) {
                    this.unsetStatMachId();
                } else {
                    this.setStatMachId((String)value);
                }
                break;
            case DATA:
                if (value == null) {
                    this.unsetData();
                } else {
                    this.setData((String)value);
                }
                break;
            case CERTIFICATE:
                if (value == null) {
                    this.unsetCertificate();
                } else {
                    this.setCertificate((String)value);
                }
                break;
            case INTERN_RANDOM:
                if (value == null) {
                    this.unsetInternRandom();
                } else {
                    this.setInternRandom((String)value);
                }
                break;
            case UID:
                if (value == null) {
                    this.unsetUid();
                } else {
                    this.setUid((String)value);
                }
        }

    }

    /**
     * Returns stage boxed as a Byte; a null field fails when the switch dereferences it, and the
     * default branch can only be reached by an enum constant not listed here.
     */
    public Object getFieldValue(decrypt_req._Fields field) {
        switch(field) {
            case STAGE:
                return this.getStage();
            case STAT_MACH_ID:
                return this.getStatMachId();
            case DATA:
                return this.getData();
            case CERTIFICATE:
                return this.getCertificate();
            case INTERN_RANDOM:
                return this.getInternRandom();
            case UID:
                return this.getUid();
            default:
                throw new IllegalStateException();
        }
    }

    /**
     * Unlike getFieldValue, a null field is rejected up front with IllegalArgumentException.
     */
    public boolean isSet(decrypt_req._Fields field) {
        if (field == null) {
            throw new IllegalArgumentException();
        } else {
            switch(field) {
                case STAGE:
                    return this.isSetStage();
                case STAT_MACH_ID:
                    return this.isSetStatMachId();
                case DATA:
                    return this.isSetData();
                case CERTIFICATE:
                    return this.isSetCertificate();
                case INTERN_RANDOM:
                    return this.isSetInternRandom();
                case UID:
                    return this.isSetUid();
                default:
                    throw new IllegalStateException();
            }
        }
    }

    public boolean equals(Object that) {
        // Anything that is not a decrypt_req, including null, is unequal; otherwise the typed
        // overload decides.
        return that != null && that instanceof decrypt_req ? this.equals((decrypt_req)that) : false;
    }

    /**
     * Compares fields in id order and stops at the first difference; stage is compared by value
     * alone, so two objects both holding stage 0 are equal even if only one has the stage flag
     * set.
     */
    public boolean equals(decrypt_req that) {
        if (that == null) {
            return false;
        } else {
            // Both presence flags are fixed at true, so the check below never fails and only the
            // byte values are compared.
            boolean this_present_stage = true;
            boolean that_present_stage = true;
            if (this_present_stage || that_present_stage) {
                if (!this_present_stage || !that_present_stage) {
                    return false;
                }

                if (this.stage != that.stage) {
                    return false;
                }
            }

            // For each string field: both absent counts as equal, exactly one present is unequal,
            // and both present falls through to String.equals.
            boolean this_present_statMachId = this.isSetStatMachId();
            boolean that_present_statMachId = that.isSetStatMachId();
            if (this_present_statMachId || that_present_statMachId) {
                if (!this_present_statMachId || !that_present_statMachId) {
                    return false;
                }

                if (!this.statMachId.equals(that.statMachId)) {
                    return false;
                }
            }

            boolean this_present_data = this.isSetData();
            boolean that_present_data = that.isSetData();
            if (this_present_data || that_present_data) {
                if (!this_present_data || !that_present_data) {
                    return false;
                }

                if (!this.data.equals(that.data)) {
                    return false;
                }
            }

            boolean this_present_certificate = this.isSetCertificate();
            boolean that_present_certificate = that.isSetCertificate();
            if (this_present_certificate || that_present_certificate) {
                if (!this_present_certificate || !that_present_certificate) {
                    return false;
                }

                if (!this.certificate.equals(that.certificate)) {
                    return false;
                }
            }

            boolean this_present_internRandom = this.isSetInternRandom();
            boolean that_present_internRandom = that.isSetInternRandom();
            if (this_present_internRandom || that_present_internRandom) {
                if (!this_present_internRandom || !that_present_internRandom) {
                    return false;
                }

                if (!this.internRandom.equals(that.internRandom)) {
                    return false;
                }
            }

            boolean this_present_uid = this.isSetUid();
            boolean that_present_uid = that.isSetUid();
            if (this_present_uid || that_present_uid) {
                if (!this_present_uid || !that_present_uid) {
                    return false;
                }

                if (!this.uid.equals(that.uid)) {
                    return false;
                }
            }

            return true;
        }
    }

    public int hashCode() {
        return 0;
    }

    /**
     * Orders by field in id order; for each field an unset value sorts before a set one (Boolean
     * false before true), then set values are compared. Example: if stage and statMachId match and
     * this has no data while other has "x", the data presence step returns -1. A null other fails
     * at getClass.
     */
    public int compareTo(decrypt_req other) {
        int lastComparison = 0;
        // Different runtime classes are ordered by class name so the comparison stays total across
        // subclasses.
        if (!this.getClass().equals(other.getClass())) {
            return this.getClass().getName().compareTo(other.getClass().getName());
        } else {
            // Unlike equals, the stage flag matters here: an unset stage sorts before a set one
            // even when both bytes are 0.
            lastComparison = Boolean.valueOf(this.isSetStage()).compareTo(other.isSetStage());
            if (lastComparison != 0) {
                return lastComparison;
            } else {
                if (this.isSetStage()) {
                    // Compares the bytes as signed numbers, so -1 sorts before 1.
                    lastComparison = TBaseHelper.compareTo(this.stage, other.stage);
                    if (lastComparison != 0) {
                        return lastComparison;
                    }
                }

                lastComparison = Boolean.valueOf(this.isSetStatMachId()).compareTo(other.isSetStatMachId());
                if (lastComparison != 0) {
                    return lastComparison;
                } else {
                    if (this.isSetStatMachId()) {
                        lastComparison = TBaseHelper.compareTo(this.statMachId, other.statMachId);
                        if (lastComparison != 0) {
                            return lastComparison;
                        }
                    }

                    lastComparison = Boolean.valueOf(this.isSetData()).compareTo(other.isSetData());
                    if (lastComparison != 0) {
                        return lastComparison;
                    } else {
                        if (this.isSetData()) {
                            lastComparison = TBaseHelper.compareTo(this.data, other.data);
                            if (lastComparison != 0) {
                                return lastComparison;
                            }
                        }

                        lastComparison = Boolean.valueOf(this.isSetCertificate()).compareTo(other.isSetCertificate());
                        if (lastComparison != 0) {
                            return lastComparison;
                        } else {
                            if (this.isSetCertificate()) {
                                lastComparison = TBaseHelper.compareTo(this.certificate, other.certificate);
                                if (lastComparison != 0) {
                                    return lastComparison;
                                }
                            }

                            lastComparison = Boolean.valueOf(this.isSetInternRandom()).compareTo(other.isSetInternRandom());
                            if (lastComparison != 0) {
                                return lastComparison;
                            } else {
                                if (this.isSetInternRandom()) {
                                    lastComparison = TBaseHelper.compareTo(this.internRandom, other.internRandom);
                                    if (lastComparison != 0) {
                                        return lastComparison;
                                    }
                                }

                                lastComparison = Boolean.valueOf(this.isSetUid()).compareTo(other.isSetUid());
                                if (lastComparison != 0) {
                                    return lastComparison;
                                } else {
                                    if (this.isSetUid()) {
                                        lastComparison = TBaseHelper.compareTo(this.uid, other.uid);
                                        if (lastComparison != 0) {
                                            return lastComparison;
                                        }
                                    }

                                    return 0;
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Returns null for ids outside 1 to 6.
     */
    public decrypt_req._Fields fieldForId(int fieldId) {
        return decrypt_req._Fields.findByThriftId(fieldId);
    }

    /**
     * The scheme comes from the protocol: tagged protocols use the standard scheme and
     * TTupleProtocol uses the tuple scheme.
     */
    public void read(TProtocol iprot) throws TException {
        ((SchemeFactory)schemes.get(iprot.getScheme())).getScheme().read(iprot, this);
    }

    public void write(TProtocol oprot) throws TException {
        ((SchemeFactory)schemes.get(oprot.getScheme())).getScheme().write(oprot, this);
    }

    /**
     * stage and statMachId are always printed, the optional strings only when set. Because first
     * is cleared right after stage, a separator always precedes each later entry, e.g.
     * decrypt_req(stage:1, statMachId:m, uid:u).
     */
    public String toString() {
        StringBuilder sb = new StringBuilder("decrypt_req(");
        boolean first = true;
        sb.append("stage:");
        sb.append(this.stage);
        first = false;
        if (!first) {
            sb.append(", ");
        }

        sb.append("statMachId:");
        if (this.statMachId == null) {
            sb.append("null");
        } else {
            sb.append(this.statMachId);
        }

        first = false;
        if (this.isSetData()) {
            if (!first) {
                sb.append(", ");
            }

            sb.append("data:");
            if (this.data == null) {
                sb.append("null");
            } else {
                sb.append(this.data);
            }

            first = false;
        }

        if (this.isSetCertificate()) {
            if (!first) {
                sb.append(", ");
            }

            sb.append("certificate:");
            if (this.certificate == null) {
                sb.append("null");
            } else {
                sb.append(this.certificate);
            }

            first = false;
        }

        if (this.isSetInternRandom()) {
            if (!first) {
                sb.append(", ");
            }

            sb.append("internRandom:");
            if (this.internRandom == null) {
                sb.append("null");
            } else {
                sb.append(this.internRandom);
            }

            first = false;
        }

        if (this.isSetUid()) {
            if (!first) {
                sb.append(", ");
            }

            sb.append("uid:");
            if (this.uid == null) {
                sb.append("null");
            } else {
                sb.append(this.uid);
            }
        }

        sb.append(")");
        return sb.toString();
    }

    /**
     * Checks only statMachId; stage can't be tested here because a primitive always has a value,
     * so the standard reader checks its flag instead.
     */
    public void validate() throws TException {
        if (this.statMachId == null) {
            throw new TProtocolException("Required field 'statMachId' was not present! Struct: " + this.toString());
        }
    }

    /**
     * Java serialization writes the struct in Thrift compact form over the object stream, wrapping
     * any TException in IOException.
     */
    private void writeObject(ObjectOutputStream out) throws IOException {
        try {
            this.write(new TCompactProtocol(new TIOStreamTransport(out)));
        } catch (TException te) {
            throw new IOException(te);
        }
    }

    /**
     * Clears the stage flag before decoding so presence comes only from what the stream contains.
     */
    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        try {
            this.__isset_bitfield = 0;
            this.read(new TCompactProtocol(new TIOStreamTransport(in)));
        } catch (TException te) {
            throw new IOException(te);
        }
    }

    /**
     * Hands out a new tuple scheme on every call.
     */
    private static class decrypt_reqTupleSchemeFactory implements SchemeFactory {
        private decrypt_reqTupleSchemeFactory() {
        }

        public decrypt_req.decrypt_reqTupleScheme getScheme() {
            return new decrypt_req.decrypt_reqTupleScheme();
        }
    }

    /**
     * Writes no field headers: the two required fields go first unconditionally, then a 4-bit
     * presence mask, then each present optional in id order. Reader and writer must agree on this
     * order and on the bit positions, or every later value is misread.
     */
    private static class decrypt_reqTupleScheme extends TupleScheme<decrypt_req> {
        private decrypt_reqTupleScheme() {
        }

        public void write(TProtocol prot, decrypt_req struct) throws TException {
            TTupleProtocol oprot = (TTupleProtocol)prot;
            oprot.writeByte(struct.stage);
            oprot.writeString(struct.statMachId);
            // Bit 0 is data, 1 certificate, 2 internRandom, 3 uid. Example: only certificate and
            // uid set gives bits 1 and 3, followed by those two strings in that order.
            BitSet optionals = new BitSet();
            if (struct.isSetData()) {
                optionals.set(0);
            }

            if (struct.isSetCertificate()) {
                optionals.set(1);
            }

            if (struct.isSetInternRandom()) {
                optionals.set(2);
            }

            if (struct.isSetUid()) {
                optionals.set(3);
            }

            oprot.writeBitSet(optionals, 4);
            // Values follow the mask in the same order as its bits, which is what the reader
            // expects.
            if (struct.isSetData()) {
                oprot.writeString(struct.data);
            }

            if (struct.isSetCertificate()) {
                oprot.writeString(struct.certificate);
            }

            if (struct.isSetInternRandom()) {
                oprot.writeString(struct.internRandom);
            }

            if (struct.isSetUid()) {
                oprot.writeString(struct.uid);
            }

        }

        /**
         * Mirrors write exactly: the required fields are read without any presence check and
         * marked set, then the 4-bit mask decides which optional strings follow.
         */
        public void read(TProtocol prot, decrypt_req struct) throws TException {
            TTupleProtocol iprot = (TTupleProtocol)prot;
            struct.stage = iprot.readByte();
            struct.setStageIsSet(true);
            struct.statMachId = iprot.readString();
            struct.setStatMachIdIsSet(true);
            // The width 4 must equal the width used in write, or the bytes that follow are
            // misaligned.
            BitSet incoming = iprot.readBitSet(4);
            if (incoming.get(0)) {
                struct.data = iprot.readString();
                struct.setDataIsSet(true);
            }

            if (incoming.get(1)) {
                struct.certificate = iprot.readString();
                struct.setCertificateIsSet(true);
            }

            if (incoming.get(2)) {
                struct.internRandom = iprot.readString();
                struct.setInternRandomIsSet(true);
            }

            if (incoming.get(3)) {
                struct.uid = iprot.readString();
                struct.setUidIsSet(true);
            }

        }
    }

    private static class decrypt_reqStandardSchemeFactory implements SchemeFactory {
        private decrypt_reqStandardSchemeFactory() {
        }

        public decrypt_req.decrypt_reqStandardScheme getScheme() {
            return new decrypt_req.decrypt_reqStandardScheme();
        }
    }

    /**
     * Every field carries its id and type on the wire, so fields may arrive in any order, and
     * unknown ids or mismatched types are skipped instead of failing.
     */
    private static class decrypt_reqStandardScheme extends StandardScheme<decrypt_req> {
        private decrypt_reqStandardScheme() {
        }

        public void read(TProtocol iprot, decrypt_req struct) throws TException {
            iprot.readStructBegin();

            // The nested loops exit only by returning on the stop marker or by an exception from
            // the protocol.
            while(true) {
                while(true) {
                    TField schemeField = iprot.readFieldBegin();
                    // Type 0 is Thrift's stop marker ending the struct; the required fields are
                    // checked only once all fields have been consumed.
                    if (schemeField.type == 0) {
                        iprot.readStructEnd();
                        // Needed because validate can't see whether the primitive stage was
                        // received.
                        if (!struct.isSetStage()) {
                            throw new TProtocolException("Required field 'stage' was not found in serialized data! Struct: " + this.toString());
                        }

                        struct.validate();
                        return;
                    }

                    switch(schemeField.id) {
                        case 1:
                            if (schemeField.type == 3) {
                                struct.stage = iprot.readByte();
                                struct.setStageIsSet(true);
                            } else {
                                // Skipping by the announced type consumes the value so the next
                                // field header is read from the right position.
                                TProtocolUtil.skip(iprot, schemeField.type);
                            }
                            break;
                        case 2:
                            if (schemeField.type == 11) {
                                struct.statMachId = iprot.readString();
                                struct.setStatMachIdIsSet(true);
                            } else {
                                TProtocolUtil.skip(iprot, schemeField.type);
                            }
                            break;
                        case 3:
                            if (schemeField.type == 11) {
                                struct.data = iprot.readString();
                                struct.setDataIsSet(true);
                            } else {
                                TProtocolUtil.skip(iprot, schemeField.type);
                            }
                            break;
                        case 4:
                            if (schemeField.type == 11) {
                                struct.certificate = iprot.readString();
                                struct.setCertificateIsSet(true);
                            } else {
                                TProtocolUtil.skip(iprot, schemeField.type);
                            }
                            break;
                        case 5:
                            if (schemeField.type == 11) {
                                struct.internRandom = iprot.readString();
                                struct.setInternRandomIsSet(true);
                            } else {
                                TProtocolUtil.skip(iprot, schemeField.type);
                            }
                            break;
                        case 6:
                            if (schemeField.type == 11) {
                                struct.uid = iprot.readString();
                                struct.setUidIsSet(true);
                            } else {
                                TProtocolUtil.skip(iprot, schemeField.type);
                            }
                            break;
                        default:
                            // Ids outside 1 to 6 are skipped, so data from a newer schema with
                            // extra fields still decodes.
                            TProtocolUtil.skip(iprot, schemeField.type);
                    }

                    // Called for every field, including skipped ones, to keep the protocol's field
                    // framing balanced.
                    iprot.readFieldEnd();
                }
            }
        }

        /**
         * validate runs first so a missing statMachId throws before any bytes are written. stage
         * is always written, even when its flag is clear; each optional string is written only
         * when non-null, which is the same test as its isSet method.
         */
        public void write(TProtocol oprot, decrypt_req struct) throws TException {
            struct.validate();
            oprot.writeStructBegin(decrypt_req.STRUCT_DESC);
            oprot.writeFieldBegin(decrypt_req.STAGE_FIELD_DESC);
            oprot.writeByte(struct.stage);
            oprot.writeFieldEnd();
            if (struct.statMachId != null) {
                oprot.writeFieldBegin(decrypt_req.STAT_MACH_ID_FIELD_DESC);
                oprot.writeString(struct.statMachId);
                oprot.writeFieldEnd();
            }

            if (struct.data != null && struct.isSetData()) {
                oprot.writeFieldBegin(decrypt_req.DATA_FIELD_DESC);
                oprot.writeString(struct.data);
                oprot.writeFieldEnd();
            }

            if (struct.certificate != null && struct.isSetCertificate()) {
                oprot.writeFieldBegin(decrypt_req.CERTIFICATE_FIELD_DESC);
                oprot.writeString(struct.certificate);
                oprot.writeFieldEnd();
            }

            if (struct.internRandom != null && struct.isSetInternRandom()) {
                oprot.writeFieldBegin(decrypt_req.INTERN_RANDOM_FIELD_DESC);
                oprot.writeString(struct.internRandom);
                oprot.writeFieldEnd();
            }

            if (struct.uid != null && struct.isSetUid()) {
                oprot.writeFieldBegin(decrypt_req.UID_FIELD_DESC);
                oprot.writeString(struct.uid);
                oprot.writeFieldEnd();
            }

            // Emits the stop marker that the standard reader's type 0 check waits for; without it
            // a reader would run on into following data.
            oprot.writeFieldStop();
            oprot.writeStructEnd();
        }
    }

    /**
     * Maps each field to its wire id and schema name, used by fieldForId, the generic accessors
     * and the metadata map.
     */
    public static enum _Fields implements TFieldIdEnum {
        STAGE((short)1, "stage"),
        STAT_MACH_ID((short)2, "statMachId"),
        DATA((short)3, "data"),
        CERTIFICATE((short)4, "certificate"),
        INTERN_RANDOM((short)5, "internRandom"),
        UID((short)6, "uid");

        private static final Map<String, decrypt_req._Fields> byName = new HashMap();
        private final short _thriftId;
        private final String _fieldName;

        /**
         * A switch lookup so decoding needs no map; returns null for unknown ids.
         */
        public static decrypt_req._Fields findByThriftId(int fieldId) {
            switch(fieldId) {
                case 1:
                    return STAGE;
                case 2:
                    return STAT_MACH_ID;
                case 3:
                    return DATA;
                case 4:
                    return CERTIFICATE;
                case 5:
                    return INTERN_RANDOM;
                case 6:
                    return UID;
                default:
                    return null;
            }
        }

        /**
         * Same lookup, but an unknown id becomes IllegalArgumentException naming the id.
         */
        public static decrypt_req._Fields findByThriftIdOrThrow(int fieldId) {
            decrypt_req._Fields fields = findByThriftId(fieldId);
            if (fields == null) {
                throw new IllegalArgumentException("Field " + fieldId + " doesn't exist!");
            } else {
                return fields;
            }
        }

        /**
         * Looks up the schema name, e.g. "statMachId"; an unknown name returns null.
         */
        public static decrypt_req._Fields findByName(String name) {
            return (decrypt_req._Fields)byName.get(name);
        }

        private _Fields(short thriftId, String fieldName) {
            this._thriftId = thriftId;
            this._fieldName = fieldName;
        }

        public short getThriftFieldId() {
            return this._thriftId;
        }

        public String getFieldName() {
            return this._fieldName;
        }

        static {
            // Runs after every constant has been constructed, so all six names are in byName
            // before findByName can be called.
            Iterator<decrypt_req._Fields> iterator = EnumSet.allOf(decrypt_req._Fields.class).iterator();

            while(iterator.hasNext()) {
                decrypt_req._Fields field = iterator.next();
                byName.put(field.getFieldName(), field);
            }

        }
    }
}
