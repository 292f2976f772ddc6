/*
 * Declares a writer for protocol-buffer style encoding. Each method's first argument names the
 * field, and the rest is the value or list written under it. There is one method per encoding:
 * varint, zigzag, fixed 32 and 64 bit, floats, strings, bytes and nested messages. Most list
 * methods take an extra boolean, while string, bytes and message lists take none. The group
 * methods are deprecated, as groups are in protobuf itself.
 */
package app.core;

import java.util.List;

public interface ProtoWriter
{
    @Deprecated
    void writeGroupStart(final int p0);
    
    int size();
    
    @Deprecated
    void writeGroupEnd(final int p0);
    
    /**
     * SFixed types are signed values in a fixed width of 4 or 8 bytes, whatever their magnitude.
     */
    void writeSFixed32(final int p0, final int p1);
    
    void writeSFixed64(final int p0, final long p1);
    
    void writeInt32(final int p0, final int p1);
    
    void writeInt64(final int p0, final long p1);
    
    void writeUInt32(final int p0, final int p1);
    
    void writeUInt64(final int p0, final long p1);
    
    /**
     * SInt types use zigzag encoding, which keeps small negative numbers short: -1 encodes as 1, 1
     * as 2, and -2 as 3.
     */
    void writeSInt32(final int p0, final int p1);
    
    void writeSInt64(final int p0, final long p1);
    
    void writeFloat(final int p0, final float p1);
    
    void writeDouble(final int p0, final double p1);
    
    void writeBool(final int p0, final boolean p1);
    
    void writeFixed32(final int p0, final int p1);
    
    void writeFixed64(final int p0, final long p1);
    
    void writeInt32Raw(final int p0, final int p1);
    
    void writeString(final int p0, final String p1);
    
    void writeBytes(final int p0, final ByteBlock p1);
    
    void writeMessage(final int p0, final Object p1);
    
    @Deprecated
    void writeGroup(final int p0, final Object p1, final MessageSchema p2);
    
    void writeSFixed32List(final int p0, final List<Integer> p1, final boolean p2);
    
    void writeInt32List(final int p0, final List<Integer> p1, final boolean p2);
    
    void writeFixed32List(final int p0, final List<Integer> p1, final boolean p2);
    
    void writeInt64List(final int p0, final List<Long> p1, final boolean p2);
    
    void writeUInt64List(final int p0, final List<Long> p1, final boolean p2);
    
    void writeFixed64List(final int p0, final List<Long> p1, final boolean p2);
    
    void writeFloatList(final int p0, final List<Float> p1, final boolean p2);
    
    void writeDoubleList(final int p0, final List<Double> p1, final boolean p2);
    
    void writeEnumList(final int p0, final List<Integer> p1, final boolean p2);
    
    void writeBoolList(final int p0, final List<Boolean> p1, final boolean p2);
    
    void writeStringList(final int p0, final List<String> p1);
    
    void writeBytesList(final int p0, final List<ByteBlock> p1);
    
    void writeUInt32List(final int p0, final List<Integer> p1, final boolean p2);
    
    void writeSInt32List(final int p0, final List<Integer> p1, final boolean p2);
    
    void writeSFixed64List(final int p0, final List<Long> p1, final boolean p2);
    
    void writeSInt64List(final int p0, final List<Long> p1, final boolean p2);
    
    /**
     * Message lists take the schema once, and it is used for every element in the list.
     */
    void writeMessageList(final int p0, final List<?> p1, final MessageSchema p2);
    
    /**
     * Unlike writeMessage, the caller supplies the schema instead of leaving the writer to find
     * it.
     */
    void writeMessageWithSchema(final int p0, final Object p1, final MessageSchema p2);
    
    @Deprecated
    void writeGroupList(final int p0, final List<?> p1, final MessageSchema p2);
}
