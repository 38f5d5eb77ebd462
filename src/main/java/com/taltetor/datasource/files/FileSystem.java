/*
 * Reads and writes text files in the app's private internal storage, reaching it through the
 * application context held by TaltetorAPI. Saves open the file in MODE_PRIVATE, which replaces any
 * earlier contents, and loads rebuild the text line by line. The JSON overloads only convert to
 * and from strings around these two. IO errors are printed and swallowed, so a caller gets no
 * signal of a failed save, and a failed load returns whatever was read, often an empty string.
 */
package com.taltetor.datasource.files;

import android.content.Context;

import com.taltetor.api.TaltetorAPI;
import com.taltetor.utility.JSON;

import java.io.BufferedReader;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;

public class FileSystem {
    public static void saveFile(String fileName, String json) {
        try {
            FileOutputStream outputStream = TaltetorAPI.getApplicationContext().openFileOutput(fileName, Context.MODE_PRIVATE);
            try {
                // Encodes with the platform default charset, and loadFileAsString decodes with the
                // same default, so the two agree on one device.
                outputStream.write(json.getBytes());
            } finally {
                outputStream.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static void saveFile(String fileName, JSON json) {
        saveFile(fileName, json.toString());
    }

    public static void deleteFile(String fileName) {
        TaltetorAPI.getApplicationContext().deleteFile(fileName);
    }

    public static JSON loadFileAsJson(String fileName) {
        String fileContents = loadFileAsString(fileName);
        return new JSON(fileContents);
    }

    public static String loadFileAsString(String fileName) {
        StringBuilder stringBuilder = new StringBuilder();

        try {
            // A missing file makes openFileInput throw FileNotFoundException, which is caught
            // below, so the method returns "".
            BufferedReader reader = new BufferedReader(new InputStreamReader(TaltetorAPI.getApplicationContext().openFileInput(fileName)));

            try {
                String line;

                while ((line = reader.readLine()) != null) {
                    // Every line gets a trailing "\n", so "a\r\nb" comes back as "a\nb\n" even
                    // when the file had no final newline.
                    stringBuilder.append(line).append("\n");
                }
            } finally {
                reader.close();
            }

        } catch (IOException e) {
            e.printStackTrace();
        }

        return stringBuilder.toString();
    }
}
