/*
 * Decodes a MaxiCode symbol from a BitMatrix and corrects codeword errors with Reed-Solomon over
 * GenericGF.MAXICODE_FIELD_64. decode first reads the raw codewords through ZXing's
 * package-private parser, reached via maxiCode. correctBlocks then fixes the primary block and the
 * even and odd interleaved halves of the secondary block in place. Only the data codewords are
 * packed into one array and handed, with versionId, to ZXing's bit stream parser. One
 * ReedSolomonDecoder instance is reused across every block and call.
 */
package app.qr;

import com.google.zxing.ChecksumException;
import com.google.zxing.FormatException;
import com.google.zxing.common.reedsolomon.ReedSolomonException;

import com.google.zxing.common.BitMatrix;
import com.google.zxing.common.DecoderResult;
import com.google.zxing.common.reedsolomon.GenericGF;
import com.google.zxing.common.reedsolomon.ReedSolomonDecoder;

import java.lang.reflect.AccessibleObject;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Map;

public final class CodeDecoder {
    private final ReedSolomonDecoder reedSolomon = new ReedSolomonDecoder(GenericGF.MAXICODE_FIELD_64);
    /**
     * Decodes a code read from a bit matrix, correcting errors in its codewords.
     *
     * @return the code and metadata on how it was decoded
     * @throws FormatException   if the code cannot be decoded
     * @throws ChecksumException if error correction fails
     */
    public DecoderResult decode(BitMatrix bits, Map hints) throws ChecksumException, FormatException {
        Object parsedCode = maxiCode("BitMatrixParser", null, null, new Class<?>[] {BitMatrix.class}, bits);
        byte[] rawCodewords = (byte[]) maxiCode("BitMatrixParser", parsedCode, "readCodewords", new Class<?>[0]);

        // The primary block is codewords 0 to 19, with 10 data and 10 error-correction codewords,
        // and it is corrected as one block.
        int errorsCorrected = correctBlocks(rawCodewords, 0, 10, 10, 0);
        // The low four bits of the corrected first codeword pick the layout; only 2 to 5 are
        // accepted, and any other value throws FormatException.
        int versionId = rawCodewords[0] & 0x0F;
        switch (versionId) {
            case 0x02:
            case 0x03:
            case 0x04:
                // Codewords 20 to 143 hold 84 data and 40 EC codewords, split into even and odd
                // halves that are each corrected as 42 data plus 20 EC.
                errorsCorrected += correctBlocks(rawCodewords, 20, 84, 40, 1);
                errorsCorrected += correctBlocks(rawCodewords, 20, 84, 40, 2);
                // Keeps only data codewords: 10 from the primary block plus 84 from positions 20
                // to 103, so 10 + 84 = 94.
                byte[] parsedCodewords = new byte[94];
                System.arraycopy(rawCodewords, 0, parsedCodewords, 0, 10); // 0 .. 9
                System.arraycopy(rawCodewords, 20, parsedCodewords, 10, parsedCodewords.length - 10); // 10 .. 93
                rawCodewords = parsedCodewords;
                break;
            case 0x05:
                // Here the secondary block has 68 data and 56 EC codewords, each half 34 plus 28,
                // and the packed array holds 10 + 68 = 78.
                errorsCorrected += correctBlocks(rawCodewords, 20, 68, 56, 1);
                errorsCorrected += correctBlocks(rawCodewords, 20, 68, 56, 2);
                parsedCodewords = new byte[78];
                System.arraycopy(rawCodewords, 0, parsedCodewords, 0, 10);
                System.arraycopy(rawCodewords, 20, parsedCodewords, 10, parsedCodewords.length - 10);
                rawCodewords = parsedCodewords;
                break;
            default:
                throw FormatException.getFormatInstance();
        }

        DecoderResult decoderResult = (DecoderResult) maxiCode("DecodedBitStreamParser", null, "decode",
                new Class<?>[] {byte[].class, int.class}, rawCodewords, versionId);
        decoderResult.setErrorsCorrected(errorsCorrected);
        return decoderResult;
    }

    /**
     * Corrects codewords start to start+dataCodewords+numECCodewords-1 in place and returns the
     * number of errors fixed. blockID 0 takes every codeword, while 1 and 2 take only even or odd
     * offsets from start, which halves both counts. For example, blockID 2 with 84 and 40 picks
     * offsets 1, 3, ..., 123 into 62 ints with 20 EC symbols. Only data positions are written
     * back, so EC bytes keep their uncorrected values.
     */
    private int correctBlocks(byte[] codewordBytes, int start, int dataCodewords,
                              int numECCodewords, int blockID) throws ChecksumException {

        int repeat = (blockID == 0) ? 1 : 2;

        // Now perform RS error correction on every codeword in the block
        int[] codewordsInts = new int[(dataCodewords + numECCodewords) / repeat];
        for (int i = 0; i < (dataCodewords + numECCodewords); i++) {
            if (blockID == 0 || i % 2 == (blockID - 1)) {
                codewordsInts[i / repeat] = codewordBytes[i + start] & 0xFF;
            }
        }
        int errorsCorrected = 0;
        try {
            // A block that cannot be corrected becomes a ChecksumException, which matches what
            // decode declares.
            errorsCorrected = reedSolomon.decodeWithECCount(codewordsInts, numECCodewords / repeat);
        } catch (ReedSolomonException ex) {
            throw ChecksumException.getChecksumInstance();
        }

        // Copy the corrected data codewords back into the block
        for (int j = 0; j < dataCodewords; j++) {
            if (blockID == 0 || j % 2 == (blockID - 1)) {
                codewordBytes[j + start] = (byte) codewordsInts[j / repeat];
            }
        }
        return errorsCorrected;
    }

    /**
     * ZXing keeps its MaxiCode BitMatrixParser and DecodedBitStreamParser package-private, so they
     * are called by reflection: a null name calls the constructor.
     */
    private static Object maxiCode(String className, Object target, String name, Class<?>[] types, Object... args)
            throws FormatException {
        try {
            Class<?> type = Class.forName("com.google.zxing.maxicode.decoder." + className);
            AccessibleObject member = name == null ? type.getDeclaredConstructor(types) : type.getDeclaredMethod(name, types);
            member.setAccessible(true);
            return name == null ? ((Constructor<?>) member).newInstance(args) : ((Method) member).invoke(target, args);
        } catch (InvocationTargetException e) {
            // A FormatException thrown inside the parser is rethrown as is; any other cause, and
            // any reflective failure such as a missing class or member, is wrapped in a
            // FormatException.
            if (e.getCause() instanceof FormatException)
                throw (FormatException) e.getCause();
            throw FormatException.getFormatInstance(e.getCause());
        } catch (ReflectiveOperationException e) {
            throw FormatException.getFormatInstance(e);
        }
    }
}
