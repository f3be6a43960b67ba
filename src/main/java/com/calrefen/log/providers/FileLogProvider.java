/*
 * Appends each log record as one UTF-8 line to a file named for the current day, opening and
 * closing the file for every record.
 */
package com.calrefen.log.providers;

import com.calrefen.Path;
import com.calrefen.log.Log;
import com.calrefen.utils.StringUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.text.SimpleDateFormat;
import java.util.Date;

public class FileLogProvider extends LogProvider {
    private String path;
    private String filename;
    /**
     * An unset or empty path is replaced by the resolved "~/logs" and kept in the field for later
     * calls.
     */
    public String getPath() {
        if(StringUtils.isNullOrEmpty(this.path)){
            path= Path.getRealPath("~/logs");
        }
        return path;
    }
    public void setPath(String path) {
        this.path = path;
    }
    @Override
    public void write(Log log) {
        // The file name is built on the first write, as <path>/yyyyMMdd.log from that day's date,
        // and reused for later writes of this instance until the date changes.
        if(StringUtils.isNullOrEmpty(filename) || !filename.endsWith(new SimpleDateFormat("yyyyMMdd").format(new Date()) + ".log")) {
            SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
            String s=getPath();
            // A separator is added only when the path lacks a trailing one, giving
            // <path>/yyyyMMdd.log either way.
            filename = s + (s.endsWith(File.separator) ? "" : File.separator) + format.format(new Date()) + ".log";
        }
        write(log, filename);
    }
    public void write(Log log, String file){
        File filePath = new File(file);
        // Missing parent folders are created; if that fails, a message is printed and the record
        // is dropped.
        if(!filePath.getParentFile().exists() && !filePath.getParentFile().mkdirs()){
            System.out.println(String.format("Can't create directory %s,May be not have permission.",filePath.getParentFile().getPath()));
            return;
        }
        OutputStreamWriter writer = null;
        try {
            // The true flag opens the file in append mode, so earlier records stay; write errors
            // are printed and the writer is still closed, with close errors ignored.
            writer = new OutputStreamWriter(new FileOutputStream(file, true), "utf-8");
            writer.append(log.toString());
            writer.append(System.getProperty("line.separator"));
            writer.flush();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (writer != null) {
                try {
                    writer.close();
                } catch (IOException e) {
                }
            }
        }
    }
}
