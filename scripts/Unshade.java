/*
 * main streams each jar entry from the first argument to the second, passing .class bytes through
 * rewrite. rewrite copies the header, edits the text entries of the constant pool with MAP, and
 * copies the rest of the class unchanged.
 */
import java.io.*;
import java.util.*;
import java.util.zip.*;

/**
 * Rewrites org/jetbrains/kotlin/com/intellij/ to com/intellij/ in class-file constant pools.
 * usage: java Unshade.java in.jar out.jar
 */
public class Unshade {
    /**
     * The slash form matches internal names and descriptors, and the dot form matches names
     * written as text; for example Lorg/jetbrains/kotlin/com/intellij/psi/X; becomes
     * Lcom/intellij/psi/X;.
     */
    static final String[][] MAP = {
        {"org/jetbrains/kotlin/com/intellij/", "com/intellij/"},
        {"org.jetbrains.kotlin.com.intellij.", "com.intellij."}};

    public static void main(String[] a) throws IOException {
        try (ZipInputStream in = new ZipInputStream(new FileInputStream(a[0]));
             ZipOutputStream out = new ZipOutputStream(new FileOutputStream(a[1]))) {
            for (ZipEntry e; (e = in.getNextEntry()) != null; ) {
                byte[] b = in.readAllBytes();
                if (e.getName().endsWith(".class")) b = rewrite(b);
                // A fresh entry carrying only the name lets the stream compute size and CRC for
                // the possibly shorter rewritten bytes.
                out.putNextEntry(new ZipEntry(e.getName()));
                out.write(b);
                out.closeEntry();
            }
        }
    }

    static byte[] rewrite(byte[] b) throws IOException {
        DataInputStream in = new DataInputStream(new ByteArrayInputStream(b));
        ByteArrayOutputStream bo = new ByteArrayOutputStream(b.length);
        DataOutputStream out = new DataOutputStream(bo);
        out.writeInt(in.readInt());            // magic
        out.writeInt(in.readInt());            // minor, major
        int n = in.readUnsignedShort();
        out.writeShort(n);
        // Pool indices run from 1 to n-1, and a Long or Double takes two slots, so i is bumped
        // once more for those tags.
        for (int i = 1; i < n; i++) {
            int tag = in.readUnsignedByte();
            out.writeByte(tag);
            switch (tag) {
                case 1: { String s = in.readUTF();
                          for (String[] m : MAP) s = s.replace(m[0], m[1]);
                          out.writeUTF(s); break; }
                case 3: case 4: case 9: case 10: case 11: case 12: case 17: case 18:
                    out.writeInt(in.readInt()); break;
                case 5: case 6: out.writeLong(in.readLong()); i++; break;
                case 7: case 8: case 16: case 19: case 20: out.writeShort(in.readUnsignedShort()); break;
                case 15: out.writeByte(in.readUnsignedByte()); out.writeShort(in.readUnsignedShort()); break;
                default: throw new IOException("bad constant pool tag " + tag);
            }
        }
        // Everything after the pool refers to it by index, and no entry is added or removed, so
        // these bytes are copied verbatim.
        out.write(in.readAllBytes());
        return bo.toByteArray();
    }
}
