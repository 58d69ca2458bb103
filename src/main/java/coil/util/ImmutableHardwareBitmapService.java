/*
 * Answers whether hardware bitmaps are allowed with one fixed flag, returned for both main-thread
 * and worker-thread queries. The flag comes either straight from a boolean or from a second
 * constructor that reads header bits from an ObuParser frame-header OBU together with its sequence
 * header. That parser copies at most four payload bytes and then reads fields in a fixed order. It
 * throws NotYetImplementedException for sequence-header settings it does not handle.
 */
package coil.util;

import androidx.media3.container.ObuParser$NotYetImplementedException;
import androidx.media3.container.ObuParser$Obu;
import androidx.media3.container.ObuParser$SequenceHeader;
import androidx.media3.container.VorbisBitArray;

import coil.size.Size;

import java.nio.ByteBuffer;

public final class ImmutableHardwareBitmapService implements HardwareBitmapService {
    public final boolean allowHardware;

    public ImmutableHardwareBitmapService(boolean z) {
        this.allowHardware = z;
    }

    @Override
    public final boolean allowHardwareMainThread(Size size) {
        // The requested size is ignored, so the answer is the same for any size.
        return this.allowHardware;
    }

    @Override
    public final boolean allowHardwareWorkerThread() {
        return this.allowHardware;
    }

    public ImmutableHardwareBitmapService(ObuParser$SequenceHeader sequenceHeader, ObuParser$Obu frameHeaderObu) throws ObuParser$NotYetImplementedException {
        boolean z = true;
        // Only OBU types 6 and 3 pass the argument check.
        boolean z2 = frameHeaderObu.type == 6 || frameHeaderObu.type == 3;
        _Contexts.checkArgument(z2);
        ByteBuffer byteBuffer = frameHeaderObu.payload;
        int length = Math.min(4, byteBuffer.remaining());
        byte[] bytes = new byte[length];
        // Reading through a read-only view leaves the payload buffer's own position untouched;
        // every field read below must fit in the 32 or fewer bits copied.
        byteBuffer.asReadOnlyBuffer().get(bytes);
        VorbisBitArray bitArray = new VorbisBitArray(bytes, length);
        int i = 255;
        if (!sequenceHeader.reducedStillPictureHeader) {
            // A set first bit ends parsing with false; otherwise a two-bit value and one more flag
            // are read.
            if (!bitArray.readBit()) {
                int bits = bitArray.readBits(2);
                boolean show_existing_frame = bitArray.readBit();
                if (sequenceHeader.decoderModelInfoPresentFlag) {
                    throw new ObuParser$NotYetImplementedException();
                }
                // A clear flag returns true straight away, before any further bits are read.
                if (!show_existing_frame) {
                    this.allowHardware = true;
                    return;
                }
                // The extra flag is read only when the two-bit value is 1 or 2; for 0 or 3, z
                // stays true.
                if (bits != 3 && bits != 0) {
                    z = bitArray.readBit();
                }
                bitArray.skipBit();
                if (sequenceHeader.seqForceScreenContentTools) {
                    if (bitArray.readBit()) {
                        if (sequenceHeader.seqForceIntegerMv) {
                            bitArray.skipBit();
                        } else {
                            throw new ObuParser$NotYetImplementedException();
                        }
                    }
                    if (sequenceHeader.frameIdNumbersPresentFlag) {
                        throw new ObuParser$NotYetImplementedException();
                    }
                    if (bits != 3) {
                        bitArray.skipBit();
                    }
                    bitArray.skipBits(sequenceHeader.orderHintBits);
                    if (bits != 2 && bits != 0 && !z) {
                        bitArray.skipBits(3);
                    }
                    // i starts at 255, so when the two-bit value is 0 or 3 the result is true; for
                    // 1 or 2 an eight-bit field decides, for example a read of 0 gives false.
                    if (bits != 3 && bits != 0) {
                        i = bitArray.readBits(8);
                    }
                    this.allowHardware = i != 0;
                    return;
                }
                throw new ObuParser$NotYetImplementedException();
            }
            this.allowHardware = false;
            return;
        }
        throw new ObuParser$NotYetImplementedException();
    }
}
