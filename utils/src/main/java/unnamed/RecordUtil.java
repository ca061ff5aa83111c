package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

import javax.microedition.rms.RecordStore;

/**
 * Reads the suite's resources and keeps the score in the record store.
 */
public final class RecordUtil {

    /**
     * Returns the bytes of a class-path resource, or null when it cannot be read.
     */
    public static byte[] readResource(String path) {
        try {
            InputStream in = RecordUtil.class.getResourceAsStream(path);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[512];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            in.close();
            return out.toByteArray();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Splits UTF-8 text into its lines (ended by \n or \r\n), empty lines kept and nothing
     * trimmed. The key is applied to nothing: the data files are plain text.
     */
    public static String[] decodeLines(byte[] data, int key) {
        String text;
        try {
            text = new String(data, "UTF-8");
        } catch (IOException e) {
            text = new String(data);
        }
        Vector lines = new Vector();
        int start = 0;
        while (start < text.length()) {
            int end = text.indexOf('\n', start);
            if (end == -1) {
                end = text.length();
            }
            String line = text.substring(start, end);
            if (line.endsWith("\r")) {
                line = line.substring(0, line.length() - 1);
            }
            lines.addElement(line);
            start = end + 1;
        }
        String[] result = new String[lines.size()];
        lines.copyInto(result);
        return result;
    }

    /**
     * Replaces the first occurrence of the placeholder, if any.
     */
    public static String replacePlaceholder(String text, String placeholder, String value) {
        int index = text.indexOf(placeholder);
        if (index == -1) {
            return text;
        }
        return new StringBuffer().append(text.substring(0, index)).append(value)
                .append(text.substring(index + placeholder.length())).toString();
    }

    /**
     * Keeps the score as the one record of the named store.
     */
    public static void saveScore(String store, int score) {
        try {
            RecordStore rs = RecordStore.openRecordStore(store, true);
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            DataOutputStream dos = new DataOutputStream(baos);
            dos.writeInt(score);
            byte[] entry = baos.toByteArray();
            if (rs.getNumRecords() == 0) {
                rs.addRecord(entry, 0, entry.length);
            } else {
                rs.setRecord(rs.enumerateRecords(null, null, false).nextRecordId(), entry, 0, entry.length);
            }
            dos.close();
            rs.closeRecordStore();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the score kept in the named store, or 0 when there is none.
     */
    public static int loadScore(String store) {
        try {
            RecordStore rs = RecordStore.openRecordStore(store, false);
            byte[] entry = rs.enumerateRecords(null, null, false).nextRecord();
            rs.closeRecordStore();
            return new DataInputStream(new ByteArrayInputStream(entry)).readInt();
        } catch (Exception e) {
            return 0;
        }
    }
}
