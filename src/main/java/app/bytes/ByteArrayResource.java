/*
 * Wraps a non-null byte array as a Glide Resource. Its size is the array's length and its class is
 * byte[].
 */
package app.bytes;

import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.util.Preconditions;

public class ByteArrayResource implements Resource<byte[]> {
    private final byte[] data;

    public ByteArrayResource(byte[] bytes) {
        this.data = Preconditions.checkNotNull(bytes);
    }

    /**
     * Does nothing, because there is nothing to release or pool.
     */
    @Override
    public void recycle() {
    }

    @Override
    public byte[] get() {
        return this.data;
    }

    @Override
    public int getSize() {
        return this.data.length;
    }

    @Override
    public Class<byte[]> getResourceClass() {
        return byte[].class;
    }
}
