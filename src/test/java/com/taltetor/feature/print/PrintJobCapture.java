package com.taltetor.feature.print;

import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintJob;
import android.print.PrintManager;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** Android's print manager without a print service (Robolectric has none): remembers the job handed to it. */
@Implements(PrintManager.class)
public class PrintJobCapture {
    public static String lastJobName;
    public static PrintDocumentAdapter lastAdapter;

    @Implementation
    protected PrintJob print(String printJobName, PrintDocumentAdapter documentAdapter, PrintAttributes attributes) {
        lastJobName = printJobName;
        lastAdapter = documentAdapter;
        return null;
    }
}
