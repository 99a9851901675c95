/*
 * Holds one PDF document, its fonts and its file path in static fields shared by every generator,
 * and offers the drawing steps subclasses combine. A subclass first calls a createPdf variant to
 * open the document on an output stream and build the three Helvetica fonts. It then gets A4
 * pages, draws headings, cells and a footer, and finally calls pdfTaskCompleted to flush and close
 * the stream. showPdf and sharePdf then open or send the result through an Intent, using pdfPath
 * or a path or Uri the caller supplies. Because the state is static, only one document can be
 * built at a time across all instances.
 */
package com.dallanex.reportpdf;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.pdfjet.A4;
import com.pdfjet.Cell;
import com.pdfjet.CoreFont;
import com.pdfjet.Font;
import com.pdfjet.Image;
import com.pdfjet.Line;
import com.pdfjet.PDF;
import com.pdfjet.Page;
import com.pdfjet.Point;
import com.pdfjet.TextLine;
import com.dallanex.R;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;
import java.util.UUID;

public class BasePdfGenerator {
    /**
     * These fonts belong to whichever pdf was created last, and every drawing method reads them. A
     * createPdf variant must therefore run before any drawing.
     */
    protected static Font fontBold, fontNormal, fontItalic;
    protected static PDF pdf;
    /**
     * Only the two file-name based creators set this. The stream-only creators leave it unchanged,
     * so it can still name an earlier file when showPdf(Context) or sharePdf(Context) read it.
     */
    protected static String pdfPath;
    /**
     * This is the stream that pdfTaskCompleted closes, and it is replaced by every creator that
     * receives a non-null stream.
     */
    private FileOutputStream mFileOutPutStream;

    public BasePdfGenerator() {
    }

    /**
     * Table cell with 2-point vertical and 4-point horizontal padding, with the color applied as
     * the cell background.
     */
    protected Cell getCell(Font font, String text, int color) {
        Cell cell = new Cell(font, text);
        cell.setTopPadding(2);
        cell.setBottomPadding(2);
        cell.setLeftPadding(4);
        cell.setRightPadding(4);
        cell.setBgColor(color);
        return cell;
    }

    /**
     * A random UUID plus the extension, so repeated calls never reuse a name.
     */
    public String getNewPdfFileName() {
        return UUID.randomUUID() + ".pdf";
    }


    /**
     * Writes into a "vencru" folder on external storage. An empty fileName becomes the current
     * time in milliseconds, without an extension. Any exception is printed and leaves pdf null,
     * so no earlier document is drawn on again.
     */
    protected void createPdf(String fileName, Context context) {
        try {
            if (TextUtils.isEmpty(fileName)) {
                fileName = "" + System.currentTimeMillis();
            }

            // mkdir creates only the last folder level, and its result is not checked.
            File myDir = new File(Environment.getExternalStorageDirectory() + "/vencru/");

            if (!myDir.exists())
                myDir.mkdir();

            final File sourceLocation = new File(myDir, fileName);
            pdfPath = sourceLocation.getPath();

            if (!sourceLocation.exists()) {
                boolean result = sourceLocation.createNewFile();
                Log.i("Result", "" + result);
            }
            // Opening the stream truncates any existing file at this path, so an earlier report
            // with the same name is overwritten.
            mFileOutPutStream = new FileOutputStream(pdfPath);
            pdf = new PDF(mFileOutPutStream);

            new PDF();
            fontBold = new Font(pdf, CoreFont.HELVETICA_BOLD);
            fontNormal = new Font(pdf, CoreFont.HELVETICA);
            fontItalic = new Font(pdf, CoreFont.HELVETICA_OBLIQUE);
        } catch (Exception e) {
            e.printStackTrace();
            pdf = null;
        }

    }

    /**
     * Creates the named file under the app's internal files directory and records its path. The
     * PDF, however, is written to the stream the caller passes, not to that file. A null stream
     * leaves pdf and the fonts from any earlier document in place. Unlike createPdf(String,
     * Context), a failure here does not reset pdf to null.
     */
    protected void createPDF(String fileName, Context context, FileOutputStream mFileOutPutStream) {
        try {
            if (TextUtils.isEmpty(fileName)) {
                fileName = "" + System.currentTimeMillis();
            }
            File appDirectory = context.getFilesDir();
            File myDir = new File(appDirectory + "/vencru" + "/");

            if (!myDir.exists()) {
                myDir.mkdir();
            }

            final File destLocation = new File(myDir, fileName);

            pdfPath = destLocation.getPath();

            if (!destLocation.exists()) {
                boolean result = destLocation.createNewFile();
                Log.i("Result", "" + result);
            }
            if (mFileOutPutStream != null) {
                this.mFileOutPutStream = mFileOutPutStream;
                pdf = new PDF(this.mFileOutPutStream);
                fontBold = new Font(pdf, CoreFont.HELVETICA_BOLD);
                fontNormal = new Font(pdf, CoreFont.HELVETICA);
                fontItalic = new Font(pdf, CoreFont.HELVETICA_OBLIQUE);
            }

        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Attaches the document to a stream the caller already opened. A null stream changes nothing,
     * and pdfPath is left as it was.
     */
    protected void createPdf(FileOutputStream mFileOutPutStream) {
        if (mFileOutPutStream != null) {
            try {
                this.mFileOutPutStream = mFileOutPutStream;
                pdf = new PDF(mFileOutPutStream);
                fontBold = new Font(pdf, CoreFont.HELVETICA_BOLD);
                fontNormal = new Font(pdf, CoreFont.HELVETICA);
                fontItalic = new Font(pdf, CoreFont.HELVETICA_OBLIQUE);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }


    }

    /**
     * Behaves the same as createPdf(FileOutputStream); the fileName argument is not read.
     */
    protected void createPdf(FileOutputStream mFileOutPutStream, String fileName) {
        if (mFileOutPutStream != null) {
            try {
                this.mFileOutPutStream = mFileOutPutStream;
                pdf = new PDF(mFileOutPutStream);
                fontBold = new Font(pdf, CoreFont.HELVETICA_BOLD);
                fontNormal = new Font(pdf, CoreFont.HELVETICA);
                fontItalic = new Font(pdf, CoreFont.HELVETICA_OBLIQUE);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Must be the last step: flushing writes the finished document to the stream before it is
     * closed. If no pdf was created, the resulting exception is printed and nothing is written.
     */
    protected void pdfTaskCompleted() {
        try {
            pdf.flush();
            mFileOutPutStream.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns null if page creation fails, so a caller's later drawOn fails inside the caller's
     * own try block.
     */
    protected Page getA4Page() {
        Page page = null;
        try {
            page = new Page(pdf, A4.PORTRAIT);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return page;
    }


    public void showPdf(Context context) {
        Intent mIntent = new Intent(Intent.ACTION_VIEW);
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                File myDir = new File(pdfPath);
                Uri data = FileProvider.getUriForFile(context, "com.dallanex.fileprovider", myDir);
                mIntent.setDataAndType(data, "application/pdf");
                // setFlags replaces all earlier flags, and the grant and no-history flags are
                // added to it afterwards.
                mIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                mIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                mIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                mIntent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                // The Intent flags only cover the activity that is actually started, so an
                // explicit grant is made to every package that could handle the Intent.
                List<ResolveInfo> resInfoList = context.getPackageManager().queryIntentActivities(mIntent, PackageManager.MATCH_DEFAULT_ONLY);
                for (ResolveInfo resolveInfo : resInfoList) {
                    context.grantUriPermission(resolveInfo.activityInfo.packageName, data, Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                }

            } else {
                mIntent.setDataAndType(Uri.fromFile(new File(pdfPath)), "application/pdf");
                // The chooser Intent gets NEW_TASK so that startActivity also works from a
                // non-Activity context.
                mIntent = Intent.createChooser(mIntent, "Open File");
                mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }

            context.startActivity(mIntent);
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(context, "Unable to open pdf file.", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * The Uri is used exactly as given. On Android N and later it must already be a content Uri
     * the app can grant, because no FileProvider wrapping happens here.
     */
    public void showPdf(Context context, Uri pdfUri){
        Intent mIntent = new Intent(Intent.ACTION_VIEW);
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                Uri data = pdfUri;
                mIntent.setDataAndType(data, "application/pdf");
                mIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                mIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                mIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                mIntent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                List<ResolveInfo> resInfoList = context.getPackageManager().queryIntentActivities(mIntent, PackageManager.MATCH_DEFAULT_ONLY);
                for (ResolveInfo resolveInfo : resInfoList) {
                    context.grantUriPermission(resolveInfo.activityInfo.packageName, data, Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                }

            } else {
                mIntent.setDataAndType(pdfUri, "application/pdf");
                mIntent = Intent.createChooser(mIntent, "Open File");
                mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }

            context.startActivity(mIntent);
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(context, "Unable to open pdf file.", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Sends the last created file with ACTION_SEND. On Android N and later the content Uri
     * authority is the package name plus ".provider", and only read access is granted.
     */
    protected void sharePdf(Context context) {
        Intent mIntent = new Intent(Intent.ACTION_SEND);
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                File myDir = new File(pdfPath);
                Uri data = FileProvider.getUriForFile(context, context.getPackageName() + ".provider", myDir);
                mIntent.putExtra(Intent.EXTRA_STREAM, data);
                mIntent.setType("application/pdf");
                mIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            } else {
                mIntent.putExtra(android.content.Intent.EXTRA_STREAM, Uri.fromFile(new File(pdfPath)));
                mIntent.setType("application/pdf");
            }
            context.startActivity(mIntent);
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(context, "Unable to open pdf file.", Toast.LENGTH_LONG).show();
        }

    }

    /**
     * Same as sharePdf(Context), but for any file path the caller supplies instead of pdfPath.
     */
    public void sharePdf(Context context, String filePath) {
        Intent mIntent = new Intent(Intent.ACTION_SEND);
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                File myDir = new File(filePath);
                Uri data = FileProvider.getUriForFile(context, context.getPackageName() + ".provider", myDir);
                mIntent.putExtra(Intent.EXTRA_STREAM, data);
                mIntent.setType("application/pdf");
                mIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            } else {
                mIntent.putExtra(android.content.Intent.EXTRA_STREAM, Uri.fromFile(new File(filePath)));
                mIntent.setType("application/pdf");
            }
            context.startActivity(mIntent);
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(context, "Unable to open pdf file.", Toast.LENGTH_LONG).show();
        }

    }

    /**
     * Draws a 30-point bold main heading in the primary color, centred horizontally at y 100. The
     * subheading goes 60 points below the main heading's end point. It returns the end point of
     * the last line drawn, or null if both headings are empty. If only headingMain is empty,
     * pointMain is still null when the subheading is placed; the exception is printed and null is
     * returned.
     */
    protected Point addMainHeadingToPage(String headingMain, String headingSub, Page page) {
        Point pointMain = null;
        try {
            if (!TextUtils.isEmpty(headingMain)) {
                TextLine textLine = new TextLine(fontBold, headingMain);
                textLine.setFontSize(30f);
                // Centring example: on an A4 page 595 points wide, a heading 200 points wide
                // starts at x = 297.5 - 100 = 197.5.
                textLine.setLocation(page.getWidth() / 2 - (textLine.getWidth() / 2), 100);
                textLine.setColor(PDFReportConstant.COLOR_PRIMARY);
                pointMain = new Point();
                // drawOn returns the x and y where the text ended, which is what the next element
                // is positioned from.
                float[] xy = textLine.drawOn(page);
                pointMain.setX(xy[0]);
                pointMain.setY(xy[1]);

            }
            if (!TextUtils.isEmpty(headingSub)) {

                TextLine textLine = new TextLine(fontNormal, headingSub);
                textLine.setFontSize(30f);
                textLine.setLocation(page.getWidth() / 2 - (textLine.getWidth() / 2), pointMain.getY() + 60);
                textLine.setColor(0);
                pointMain = new Point();
                float[] xy = textLine.drawOn(page);
                pointMain.setX(xy[0]);
                pointMain.setY(xy[1]);

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return pointMain;
    }

    public Point addHeading(Page page, String subInvoiceHeading, Point pointMain) {
        Point subPointMain = null;
        try {
            if (!TextUtils.isEmpty(subInvoiceHeading)) {
                TextLine textLine = new TextLine(fontNormal, subInvoiceHeading);
                textLine.setFontSize(30f);
                textLine.setLocation(page.getWidth() / 2 - (textLine.getWidth() / 2), pointMain.getY() + 80);
                textLine.setColor(0);
                subPointMain = new Point();
                float[] xy = textLine.drawOn(page);
                subPointMain.setX(xy[0]);
                subPointMain.setY(xy[1]);

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return subPointMain;
    }

    /**
     * The date range goes at the same fixed y of 100 that the main heading uses. A null date is
     * concatenated as the text "null".
     */
    protected void addReportDateToPage(String startDate, String endDate, Page page) {

        String dateText = startDate + " to " + endDate;
        TextLine textLine = new TextLine(fontItalic, dateText);
        textLine.setFontSize(20f);
        textLine.setLocation((page.getWidth() / 2) - (textLine.getWidth() / 2), 100);
        try {
            textLine.drawOn(page);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Draws "Powered By" and the app logo at a fixed y near the page bottom. The point passed in
     * is moved to the footer position, so the caller's Point object changes. A null point throws
     * inside the try, and no footer is drawn.
     */
    public void displayFooter(Context context, Page page, Point point) {
        try {
            // Start a new page when too little space is left below the content
            if (842f - point.getY() < 70) {
                page = getA4Page();
            }

            // On a 595-point page this puts the footer start at x 167.5 and y 772, whatever the
            // content height was.
            point.setX(page.getWidth() / 2 - 130);
            point.setY(772f);

            float x = point.getX();
            float y = point.getY() + 37;

            // Setting the shared bold font to 18 also changes its size for any text drawn with it
            // later.
            fontBold.setSize(18f);
            TextLine line = new TextLine(fontBold, "Powered By");
            line.setFontSize(18f);
            line.setColor(0);
            line.setPosition(x, y);
            float[] xy = line.drawOn(page);


            // The logo is decoded from resources and re-encoded as PNG in memory, because the PDF
            // Image is built from a byte stream.
            Bitmap b = BitmapFactory.decodeResource(context.getResources(), R.mipmap.v_logo);
            ByteArrayOutputStream bs = new ByteArrayOutputStream();
            b.compress(Bitmap.CompressFormat.PNG, 100, bs);
            byte[] fileReadByte = bs.toByteArray();
            ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(fileReadByte);
            Image img;
            // 1 is the PNG image type
            img = new Image(pdf, byteArrayInputStream, 1);


            // The logo sits 15 points right of where "Powered By" ended, at y 785, and is scaled
            // to 20 percent of its pixel size.
            img.setLocation(xy[0] + 15, point.getY() + 13);
            img.scaleBy(.2f);
            float pointss[] = img.drawOn(page);
            Log.i("Points", "" + pointss);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the point's coordinates only when at least 60 points remain below it out of 595. For
     * example, y 500 leaves 95 and keeps (x, 500), while y 560 or a null point gives (0, 0).
     */
    private float[] getPointsForFooter(Page page, Point point) {
        float[] geoPoints = new float[2];
        geoPoints[0] = 0;
        geoPoints[1] = 0;

        if (point != null) {
            if ((595f - point.getY()) >= 60) {
                geoPoints[0] = point.getX();
                geoPoints[1] = point.getY();
            }
        }
        return geoPoints;
    }

    /**
     * Borderless cell with a 10-point width, the color used for the text, and an attached Point
     * with x 10 and line width 10.
     */
    protected Cell getCellCompanyForInvoice(Font font, String text, int color) {
        Cell cell = new Cell(font, text);
        Point pointer = new Point();
        cell.setWidth(10f);
        cell.setTopPadding(2);
        cell.setBottomPadding(2);
        cell.setLeftPadding(4);
        cell.setRightPadding(4);
        cell.setFgColor(color);
        cell.setNoBorders();
        pointer.setX(10);
        pointer.setLineWidth(10f);
        cell.setPoint(pointer);
        return cell;
    }

    /**
     * Same padding as getCell, but the color is the text color and no borders are drawn.
     */
    protected Cell getCellForInvoice(Font font, String text, int color) {
        Cell cell = new Cell(font, text);
        cell.setTopPadding(2);
        cell.setBottomPadding(2);
        cell.setLeftPadding(4);
        cell.setRightPadding(4);
        cell.setFgColor(color);
        cell.setNoBorders();
        return cell;
    }

    @SuppressLint("ResourceAsColor")
    protected void lineSeperater(Page page, float x1, float y1, float x2, float y2) {
        Line line = new Line();
        line.setColor(PDFReportConstant.COLOR_PRIMARY);
        try {
            line.setWidth(2);
            line.setStartPoint(x1, y1);
            line.setEndPoint(x2, y2);
            line.drawOn(page);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


}
