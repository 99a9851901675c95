/*
 * Feeds an existing PDF, read from a content Uri, to the Android print framework. The framework
 * calls onLayout first, which only describes the document, and then onWrite, which copies the
 * file's bytes unchanged into the destination that the print system supplies. Both methods check
 * the CancellationSignal and answer through the matching cancelled, finished or failed callback.
 */
package com.dallanex.adapter;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.os.ParcelFileDescriptor;
import android.print.PageRange;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintDocumentInfo;

import com.dallanex.utility.AppUtility;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class PdfDocumentAdapter extends PrintDocumentAdapter {


    Context context;
    private Uri uriPath;
    /**
     * Set only just before each error toast, as the text that toast shows.
     */
    private String message = "";
    private String fileName = "";

    public PdfDocumentAdapter(Context context, Uri uriPath, String fileName) {
        this.context = context;
        this.uriPath = uriPath;
        this.fileName = fileName;
    }

    @Override
    public void onLayout(PrintAttributes oldAttributes, PrintAttributes newAttributes,
                         CancellationSignal cancellationSignal, LayoutResultCallback callback,
                         Bundle metadata) {
        if (cancellationSignal.isCanceled()) {
            callback.onLayoutCancelled();
        } else {
            // The page count is left unknown because the PDF is passed through without being
            // parsed; fileName becomes the document name the print system shows.
            PrintDocumentInfo info = new PrintDocumentInfo
                    .Builder(fileName)
                    .setContentType(PrintDocumentInfo.CONTENT_TYPE_DOCUMENT)
                    .setPageCount(PrintDocumentInfo.PAGE_COUNT_UNKNOWN)
                    .build();
            callback.onLayoutFinished(info, !newAttributes.equals(newAttributes));
        }
    }

    @Override
    public void onWrite(PageRange[] pages, ParcelFileDescriptor destination, CancellationSignal cancellationSignal, WriteResultCallback callback) {
        InputStream input = null;
        OutputStream output = null;

        try {

            // The Uri is opened read-only through the ContentResolver, so content-scheme Uris can
            // be printed as well as file paths.
            input = new FileInputStream(context.getContentResolver().openFileDescriptor(uriPath, "r").getFileDescriptor());
            output = new FileOutputStream(destination.getFileDescriptor());

            // Copies in 16 KB chunks and checks for cancellation before each write, so a cancelled
            // job stops after at most one more read.
            byte[] buf = new byte[16384];
            int bytesRead;

            while ((bytesRead = input.read(buf)) >= 0) {
                if (cancellationSignal.isCanceled())
                    break;
                output.write(buf, 0, bytesRead);
            }

            // The whole file was copied, so every page is reported as written whatever ranges were
            // requested.
            if (cancellationSignal.isCanceled())
                callback.onWriteCancelled();
            else
                callback.onWriteFinished(new PageRange[]{PageRange.ALL_PAGES});
        } catch (Exception ex) {
            // On failure the user sees a toast, and the write is reported as failed.
            message = "something went wrong";
            AppUtility.showToast(context, message, false);
            callback.onWriteFailed(ex.getMessage());
        } finally {
            // Closes both streams even after a failure; a close error only shows a toast and is
            // logged, because the callback has already been answered.
            try {
                if (input != null)
                    input.close();
                if (output != null)
                    output.close();
            } catch (IOException e) {
                message = "something went wrong";
                AppUtility.showToast(context, message, false);
                e.printStackTrace();
            }
        }
    }
}
