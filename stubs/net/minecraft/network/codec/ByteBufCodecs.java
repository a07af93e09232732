// Stand-in for Minecraft.
package net.minecraft.network.codec;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.ByteBufUtil;

import java.nio.charset.StandardCharsets;
import java.util.Collection;
import java.util.function.IntFunction;

public class ByteBufCodecs {
    /**
     * Writes a 4-byte byte count where Minecraft writes a VarInt, and enforces no length limit.
     */
    public static final StreamCodec<ByteBuf, String> STRING_UTF8 = new StreamCodec<>(
            (buf, value) -> buf.writeInt(ByteBufUtil.utf8Bytes(value)).writeCharSequence(value, StandardCharsets.UTF_8),
            buf -> buf.readCharSequence(buf.readInt(), StandardCharsets.UTF_8).toString());

    public static <B extends ByteBuf, V, C extends Collection<V>> StreamCodec<B, C> collection(IntFunction<C> factory, StreamCodec<? super B, V> codec) {
        return new StreamCodec<>((buf, values) -> {
            buf.writeInt(values.size());
            values.forEach(value -> codec.encode(buf, value));
        }, buf -> {
            C values = factory.apply(0);
            for (int i = buf.readInt(); i > 0; i--) values.add(codec.decode(buf));
            return values;
        });
    }
}
