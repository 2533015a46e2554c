package unnamed;

/**
 * Reads big-endian values from a byte array, from {@link #position} on.
 */
public class Buffer {
    private final byte[] array;
    /**
     * Every read advances this; a caller may move it back to read a byte again.
     */
    public int position;

    public Buffer(byte[] array) {
        this.array = array;
    }

    public int readUnsignedByte() {
        return array[position++] & 0xff;
    }

    public int readUnsignedShort() {
        return readUnsignedByte() << 8 | readUnsignedByte();
    }

    public int readInt() {
        return readUnsignedShort() << 16 | readUnsignedShort();
    }

    /**
     * One byte for 0 to 127, else two bytes holding the value plus 32768.
     */
    public int readSmart() {
        // Peeks at the first byte without advancing, so the chosen read takes it again.
        return (array[position] & 0xff) < 128 ? readUnsignedByte() : readUnsignedShort() - 32768;
    }

    /**
     * One byte for -64 to 63 (the value plus 64), else two bytes holding the value plus 49152.
     */
    public int readSmartSigned() {
        return (array[position] & 0xff) < 128 ? readUnsignedByte() - 64 : readUnsignedShort() - 49152;
    }

    /**
     * Two bytes when the top bit of the first is clear, else four bytes with that bit cleared.
     */
    public int readBigSmart() {
        // A negative byte means its top bit is set.
        return array[position] >= 0 ? readUnsignedShort() : readInt() & 0x7fffffff;
    }
}
