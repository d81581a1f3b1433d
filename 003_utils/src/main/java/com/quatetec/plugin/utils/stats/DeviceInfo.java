/*
 * Shared static strings hold device details that PlayTracker fills in once and each play session
 * copies into its report. readTotalMemory reads the first line of the kernel's memory table to get
 * total RAM.
 */
package com.quatetec.plugin.utils.stats;

import android.content.Context;
import android.text.format.Formatter;
import android.util.Log;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

public class DeviceInfo {

    public static String networkType = "";
    public static String deviceModel = "";

    public static String memoryTotal = "";
    public static String memoryAvailable = "";

    public static String diskTotal;
    public static String diskAvailable;

    /**
     * Returns the total RAM in the context's size units. If the file can't be read, it returns
     * zero formatted.
     */
    public static String readTotalMemory(Context context) {
        long totalMemorySize = 0L;
        String firstLine;
        try {
            FileReader fileReader = new FileReader("/proc/meminfo");
            BufferedReader br = new BufferedReader(fileReader, 8192);
            firstLine = br.readLine();
            String[] columns = firstLine.split("\\s+");
            for (String num : columns) {
                Log.i(firstLine, num + "\t");
            }
            // The first line is "MemTotal: <kB> kB"
            int totalKb = Integer.valueOf(columns[1]);
            // The cast comes before the multiply because values above about 2,097,151 kB would
            // overflow int. For example, 3911000 × 1024 is 4,004,864,000 bytes.
            totalMemorySize = (long) totalKb * 1024;
            br.close();
        } catch (IOException e) {
        }

        return Formatter.formatFileSize(context, totalMemorySize);
    }
}
