/*
 * Writes a list of byte-range slices to a small text file and reads them back, checking them
 * against a caller-supplied number. save encodes each slice whose end is greater than its start as
 * a "start,end" pair, joins the pairs with commas and adds a "N:" prefix, where N is the encoded
 * length plus num. load reads the whole file, decodes it with the same num, and then calls
 * VideoCacheFileUtils.forceDelete on the file whatever the outcome. Read and parse failures in
 * load and decodeRanges are logged and give an empty list instead of an exception.
 */
package unnamed;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;

public class RangeFileStore {
    private static final String SEPERATOR1 = ":";
    private static final String SEPERATOR2 = ",";

    public static void save(ArrayList<FileSlice> ranges, String rangeFilePath, int num){
        String tmp = encodeRanges(ranges);
        // Example: slices (0,100) and (200,300) encode to "0,100,200,300", which is 13 characters
        // long, so with num 5 the file holds "18:0,100,200,300".
        tmp = String.format("%d:",tmp.length() + num) + tmp;
        File file = new File(rangeFilePath);
        FileOutputStream outputStream = null;
        try {
            outputStream = new FileOutputStream(file);
            outputStream.write(tmp.getBytes());
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e){
            e.printStackTrace();
        } finally {
            if(outputStream != null){
                try {
                    outputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public static ArrayList<FileSlice> load(File file, int num){
        ArrayList<FileSlice> res;
        if(!file.exists()){
            res = new ArrayList<FileSlice>();
        } else {
            FileInputStream inputStream = null;
            try {
                inputStream = new FileInputStream(file);
                // The buffer is sized from available() and filled by a single read, so the file is
                // treated as one small block.
                byte[] buf = new byte[inputStream.available()];
                // An empty file makes read return -1, which gives an empty list.
                if(inputStream.read(buf) == -1){
                    res = new ArrayList<FileSlice>();
                } else {
                    String tmp = new String(buf);
                    res = decodeRanges(tmp, num);
                }
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                res = new ArrayList<FileSlice>();
            } catch (IOException e){
                e.printStackTrace();
                res = new ArrayList<FileSlice>();
            } finally {
                // This runs in finally, so forceDelete is called after every read attempt, whether
                // decoding succeeded or an exception was caught.
                VideoCacheFileUtils.forceDelete(file);
                if(inputStream != null){
                    try {
                        inputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return res;
    }

    private static String encodeRanges(ArrayList<FileSlice> ranges){
        String res = "";
        Iterator<FileSlice> iter = ranges.iterator();
        while (iter.hasNext()){
            FileSlice range = iter.next();
            // Slices with end at or below start are left out of the encoding.
            if(range.end > range.start){
                res += range.start +SEPERATOR2 +range.end;
                if(iter.hasNext()){
                    res += SEPERATOR2;
                }
            }
        }
        return res;
    }

    private static ArrayList<FileSlice> decodeRanges(String str, int num){
        ArrayList<FileSlice> res = null;
        try {
            int pos = str.indexOf(SEPERATOR1);
            if(pos == -1){
                return new ArrayList<FileSlice>();
            }
            int len = Integer.valueOf(str.substring(0, pos));
            str = str.substring(pos + 1);
            // With "18:0,100,200,300" and num 5, len is 18 and the remaining text is 13
            // characters, so 18 - 13 = 5 passes. A different num, or changed text, returns an
            // empty list.
            if((len - str.length()) != num){
                return new ArrayList<FileSlice>();
            }
            String[] tmp = str.split(SEPERATOR2);
            res = new ArrayList<FileSlice>();
            // Tokens are read as start,end pairs. A non-numeric token or an odd token count
            // throws, and the catch below turns that into an empty list.
            for(int i = 0; i < tmp.length; i += 2){
                System.out.println(tmp.length +" "+tmp[i] +" "+tmp[i+1]);
                res.add(new FileSlice(Integer.valueOf(tmp[i]), Integer.valueOf(tmp[i+1])));
            }
        } catch (Exception e){
            e.printStackTrace();
            res = new ArrayList<FileSlice>();
        }
        return res;
    }
}
