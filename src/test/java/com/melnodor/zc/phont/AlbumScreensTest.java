/*
 * Drives the album picker under Robolectric against DevicePictures, a provider registered under
 * the MediaStore authority, so that GetSysAlbumActivity builds its folder list from three rows.
 * Each test opens the album, clicks a folder row and opens ImageGridActivity with the intent that
 * click started. It then clicks pictures and presses the done button. The chosen paths end up in
 * the static list Bimp.drr, which is cleared before and after each test so picks never carry over.
 */
package com.melnodor.zc.phont;

import static com.melnodor.zc.Screens.awaitShown;
import static com.melnodor.zc.Screens.open;
import static com.melnodor.zc.Screens.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.GridView;
import android.widget.ListView;

import com.melnodor.zc.R;
import com.melnodor.zc.activity.album.Bimp;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Choosing pictures from the album for a trend or a wish. */
@RunWith(RobolectricTestRunner.class)
public class AlbumScreensTest {
    /** The device's pictures: two in Camera, one in Screenshots, newest first. */
    public static class DevicePictures extends ContentProvider {
        @Override
        public Cursor query(Uri uri, String[] columns, String selection, String[] args, String order) {
            // The cursor takes whatever columns the caller asks for, and addRow throws when a
            // row's length differs from the column count, so the querying screen must ask for
            // exactly four columns, matched by position.
            MatrixCursor cursor = new MatrixCursor(columns);
            // Only the external images URI gets rows; any other URI gets an empty cursor with the
            // requested columns.
            if (uri.equals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI)) {
                cursor.addRow(new Object[] {"1", "10", "/sdcard/DCIM/a.jpg", "Camera"});
                cursor.addRow(new Object[] {"2", "20", "/sdcard/Pictures/s.png", "Screenshots"});
                cursor.addRow(new Object[] {"3", "10", "/sdcard/DCIM/b.jpg", "Camera"});
            }
            return cursor;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Before
    public void pictures() {
        // Registering under MediaStore.AUTHORITY sends the album's image queries to
        // DevicePictures.
        Robolectric.setupContentProvider(DevicePictures.class, MediaStore.AUTHORITY);
        Bimp.drr.clear();
    }

    @After
    public void nothingChosen() {
        Bimp.drr.clear();
    }

    @Test
    public void picturesChosenInAFolderReachTheWishAndTrendScreens() {
        GetSysAlbumActivity album = open(GetSysAlbumActivity.class);
        // Camera holds rows 1 and 3 and Screenshots holds row 2, hence the counts 2 and 1.
        awaitShown(album, "Camera|2|");
        awaitShown(album, "Screenshots|1|");

        // Row 0 is Camera; clickItem returns the intent the album started, which then opens the
        // grid.
        Intent folder = clickItem(album, (ListView) album.findViewById(R.id.gridview), 0);
        ImageGridActivity grid = open(ImageGridActivity.class, folder);
        GridView pictures = (GridView) grid.findViewById(R.id.gridview);
        // Position 1 in Camera is its second picture, b.jpg, which the assertion below expects.
        pictures.performItemClick(pictures.getChildAt(1), 1, 1);
        // The done label counts the current picks, one here.
        awaitShown(grid, "完成(1)|");
        grid.findViewById(R.id.bt).performClick();

        assertEquals("/sdcard/DCIM/b.jpg", Bimp.drr.get(0));
        assertTrue(grid.isFinishing());
        // Pressing done finishes both the grid and the album beneath it.
        assertTrue(album.isFinishing());
    }

    @Test
    public void noMoreThanNinePicturesAreChosen() {
        // Eight earlier picks leave room for exactly one more under the limit of nine.
        for (int i = 0; i < 8; i++) {
            Bimp.drr.add("/sdcard/DCIM/old" + i + ".jpg");
        }
        GetSysAlbumActivity album = open(GetSysAlbumActivity.class);
        awaitShown(album, "已经添加 8／9 张图片|");
        ImageGridActivity grid = open(ImageGridActivity.class, clickItem(album, (ListView) album.findViewById(R.id.gridview), 0));
        GridView pictures = (GridView) grid.findViewById(R.id.gridview);
        // The first click takes the last free slot. The second would make ten, so it is refused
        // with a toast and the label stays at one.
        pictures.performItemClick(pictures.getChildAt(0), 0, 0);
        pictures.performItemClick(pictures.getChildAt(1), 1, 1);

        assertEquals("最多选择9张图片", ShadowToast.getTextOfLatestToast());
        awaitShown(grid, "完成(1)|");
        grid.findViewById(R.id.bt).performClick();
        // 8 earlier paths plus 1 new pick gives 9.
        assertEquals(9, Bimp.drr.size());
    }

    private static Intent clickItem(android.app.Activity screen, android.widget.AdapterView<?> list, int position) {
        // getChildAt counts laid-out children, so a position is valid only for rows already on
        // screen.
        list.performItemClick(list.getChildAt(position), position, position);
        return started(screen);
    }
}
