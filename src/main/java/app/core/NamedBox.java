/*
 * Records a box's byte range without parsing its content. parse sets extended, and readContent
 * then keeps the source, notes the start position, skips size bytes, notes the end and keeps the
 * parser for later use.
 */
package app.core;

import java.nio.ByteBuffer;

/**
 * Denotes a {@link BoxContainer} whose type is given at construction.
 */

public class NamedBox extends BoxContainer implements Box {

    public String boxType;
    public boolean extended;

    public NamedBox(String type) {
        boxType = type;
    }

    @Override
    public final String getBoxType() {
        return boxType;
    }

    @Override
    public final void write(ByteSink out) {
    }

    @Override
    public final void readContent(ByteSource range, long size, BoxReader boxParser) {
        this.source = range;
        start = range.position();
        if (!extended) {
            long overallSize = 8L + size;
            int comparison = overallSize < 4294967296L ? -1 : overallSize == 4294967296L ? 0 : 1;
        }
        // Seeking past size bytes leaves the source at the byte after this box, so end equals
        // start plus size.
        range.seek(range.position() + size);
        end = range.position();
        this.parser = boxParser;
    }

    @Override
    public final void parse(ByteSource range, ByteBuffer priorDeadBytes, long size, BoxReader boxParser) {
        range.position();
        priorDeadBytes.remaining();
        // extended is true only when exactly 16 header bytes came before the content; readContent
        // reads it, so it must be set before that call.
        extended = priorDeadBytes.remaining() == 16;
        readContent(range, size, boxParser);
    }


}
