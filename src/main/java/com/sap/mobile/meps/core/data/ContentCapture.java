package com.sap.mobile.meps.core.data;

import android.os.Environment;

import com.sap.mobile.meps.core.AppContext;
import com.sap.mobile.meps.core.util.FilenameMap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;

/**
 * This class writes the received content into an external file in the public
 * data space. The content which is written is stored in a private variable of
 * the HttpEntity which is received as the content of the response.
 */
public class ContentCapture {

    private FilenameMap filenameMap = new FilenameMap();

    public void capture(String filename, HttpResponse response) {

        String destFileName = filenameMap.getOrCreateMappedFileNameFor(filename);
        File path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        File file = new File(path, destFileName);
        try {

            FileOutputStream os = new FileOutputStream(file);

            // write content to file in public data space
            HttpEntity entity = response.getEntity();

            Field field = entity.getClass().getDeclaredField("val$body");
            field.setAccessible(true);
            String contentAsString = (String) field.get(entity);
            os.write(contentAsString.getBytes());

            // add some debugging output
            AppContext.getLogger().i("ContentCapture","Content written to external public data.");


            // The stream is closed only on success; any exception leaves the file handle open.
            os.close();

        } catch (IOException ioe) {
            throw new RuntimeException(ioe);
        } catch (SecurityException e) {
            e.printStackTrace();
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }

}
