/*
 * Maps document IDs that start with primary: to paths under external storage, answers document and
 * children queries with rows built from those files, and makes files or folders through the
 * createDocument call.
 */
package com.android.externalstorage;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.provider.DocumentsContract;
import android.provider.DocumentsContract.Document;

import org.robolectric.Robolectric;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.URLConnection;
import java.util.List;

/**
 * Stand-in for Android's system documents provider (authority com.android.externalstorage.documents),
 * which Robolectric does not have. It answers the documents contract for the external storage
 * folder: "primary:" is that folder and "primary:Movies/a.mp4" a path inside it, so that
 * DocumentFile's fromTreeUri, findFile, createFile and openOutputStream really list and write
 * files. It is a plain ContentProvider because Robolectric's ContentResolver queries with the
 * pre-O call that DocumentsProvider refuses.
 */
public class FolderDocumentsProvider extends ContentProvider {
    public static final String AUTHORITY = "com.android.externalstorage.documents";
    private static final String ROOT = "primary:";
    private static final String METHOD_CREATE_DOCUMENT = "android:createDocument";
    private static final String[] DEFAULT_COLUMNS = {Document.COLUMN_DOCUMENT_ID, Document.COLUMN_DISPLAY_NAME,
            Document.COLUMN_MIME_TYPE, Document.COLUMN_FLAGS, Document.COLUMN_SIZE, Document.COLUMN_LAST_MODIFIED};

    /** Registers the provider for its authority in the running Robolectric application. */
    public static void register() {
        ProviderInfo info = new ProviderInfo();
        info.authority = AUTHORITY;
        info.exported = true;
        info.grantUriPermissions = true;
        Robolectric.buildContentProvider(FolderDocumentsProvider.class).create(info);
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    private static File toFile(String documentId) throws FileNotFoundException {
        if (!documentId.startsWith(ROOT)) {
            throw new FileNotFoundException("No document " + documentId);
        }
        return new File(Environment.getExternalStorageDirectory(), documentId.substring(ROOT.length()));
    }

    private static String childId(String parentId, String name) {
        return parentId.endsWith(":") ? parentId + name : parentId + "/" + name;
    }

    private static String mimeType(File file) {
        if (file.isDirectory()) {
            return Document.MIME_TYPE_DIR;
        }
        String mimeType = URLConnection.guessContentTypeFromName(file.getName());
        return mimeType != null ? mimeType : "application/octet-stream";
    }

    private static void addRow(MatrixCursor cursor, String documentId) throws FileNotFoundException {
        File file = toFile(documentId);
        if (!file.exists()) {
            throw new FileNotFoundException("No document " + documentId);
        }
        cursor.newRow()
                .add(Document.COLUMN_DOCUMENT_ID, documentId)
                .add(Document.COLUMN_DISPLAY_NAME, file.getName())
                .add(Document.COLUMN_MIME_TYPE, mimeType(file))
                .add(Document.COLUMN_FLAGS, file.isDirectory() ? Document.FLAG_DIR_SUPPORTS_CREATE : Document.FLAG_SUPPORTS_WRITE)
                .add(Document.COLUMN_SIZE, file.length())
                .add(Document.COLUMN_LAST_MODIFIED, file.lastModified());
    }

    /** Answers ".../document/<id>" with that document and ".../document/<id>/children" with its children. */
    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        MatrixCursor cursor = new MatrixCursor(projection != null ? projection : DEFAULT_COLUMNS);
        String documentId = DocumentsContract.getDocumentId(uri);
        List<String> segments = uri.getPathSegments();
        try {
            if ("children".equals(segments.get(segments.size() - 1))) {
                String[] names = toFile(documentId).list();
                for (String name : names != null ? names : new String[0]) {
                    addRow(cursor, childId(documentId, name));
                }
            } else {
                addRow(cursor, documentId);
            }
        } catch (FileNotFoundException e) {
            return null;
        }
        return cursor;
    }

    /** Creates a file (or folder) under the document in EXTRA_URI and returns its URI under the same tree. */
    @Override
    public Bundle call(String method, String arg, Bundle extras) {
        if (!METHOD_CREATE_DOCUMENT.equals(method)) {
            return super.call(method, arg, extras);
        }
        Uri parentUri = extras.getParcelable(DocumentsContract.EXTRA_URI);
        String documentId = childId(DocumentsContract.getDocumentId(parentUri), extras.getString(Document.COLUMN_DISPLAY_NAME));
        try {
            File file = toFile(documentId);
            // An existing file of the same name is reused here, whereas Android's external storage
            // provider picks a unique name; createDocument is also the only call handled, while
            // DocumentsProvider handles deletion and renaming too.
            boolean made = Document.MIME_TYPE_DIR.equals(extras.getString(Document.COLUMN_MIME_TYPE)) ? file.mkdirs() : file.createNewFile() || file.isFile();
            if (!made) {
                throw new IllegalStateException("Cannot create " + documentId);
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        Bundle out = new Bundle();
        out.putParcelable(DocumentsContract.EXTRA_URI, DocumentsContract.buildDocumentUriUsingTree(parentUri, documentId));
        return out;
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        return ParcelFileDescriptor.open(toFile(DocumentsContract.getDocumentId(uri)), ParcelFileDescriptor.parseMode(mode));
    }

    @Override
    public String getType(Uri uri) {
        try {
            return mimeType(toFile(DocumentsContract.getDocumentId(uri)));
        } catch (FileNotFoundException e) {
            return null;
        }
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        throw new UnsupportedOperationException();
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException();
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException();
    }
}
