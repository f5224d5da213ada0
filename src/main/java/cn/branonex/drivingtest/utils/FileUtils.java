package cn.branonex.drivingtest.utils;

import com.example.http.cache.JsonResult;
import com.google.gson.Gson;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads text files and bundled assets, as text, as lines or as JSON.
 */
public class FileUtils {

    /**
     * The whole stream as UTF-8 text; the stream is closed.
     */
    public static String readStream(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return out.toString("UTF-8");
        } finally {
            in.close();
        }
    }

    public static List<String> readLines(File file, String charset) throws IOException {
        List<String> lines = new ArrayList<String>();
        BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(file), charset));
        try {
            String line;
            while ((line = reader.readLine()) != null) {
                lines.add(line);
            }
        } finally {
            reader.close();
        }
        return lines;
    }

    /**
     * The stream's JSON as a clazz; loaded is set when it parsed.
     */
    public static <T> JsonResult<T> readJson(InputStream in, Class<T> clazz) throws IOException {
        JsonResult<T> result = new JsonResult<T>();
        result.setData(new Gson().fromJson(readStream(in), clazz));
        result.setLoaded(true);
        return result;
    }
}
