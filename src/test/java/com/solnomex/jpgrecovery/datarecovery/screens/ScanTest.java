package com.solnomex.jpgrecovery.datarecovery.screens;

import static android.os.Environment.*;
import static com.solnomex.jpgrecovery.datarecovery.TestSupport.idle;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.solnomex.jpgrecovery.datarecovery.R;
import com.solnomex.jpgrecovery.datarecovery.ads.prefs.PrefsStore;
import com.solnomex.jpgrecovery.datarecovery.c.CheckableOption;
import com.solnomex.jpgrecovery.datarecovery.d.DeleteConfirmDialog;
import com.solnomex.jpgrecovery.datarecovery.d.RestoreDialog;
import com.solnomex.jpgrecovery.datarecovery.utils.FileTypeHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javax.imageio.ImageIO;

@RunWith(RobolectricTestRunner.class)
public class ScanTest {

    private final File root = getExternalStorageDirectory();
    private final File recovery = new File(root, "Photo Recovery");
    private final Set<String> images = new HashSet<>();

    private String image(File dir, String name, String format) throws IOException {
        dir.mkdirs();
        File file = new File(dir, name);
        ImageIO.write(new BufferedImage(4, 4, BufferedImage.TYPE_INT_RGB), format, file);
        return file.getAbsolutePath();
    }

    private Intent scan() throws IOException {
        ShadowEnvironment.setExternalStoragePublicDirectory(root.toPath());
        images.add(image(root, "a.jpg", "jpg"));
        images.add(image(new File(root, "Download/old"), "b.dat", "png"));
        images.add(image(root, "c.gif", "gif"));
        Files.writeString(new File(root, "notes.txt").toPath(), "text");
        image(getExternalStoragePublicDirectory(DIRECTORY_DCIM), "d.jpg", "jpg");
        image(getExternalStoragePublicDirectory(DIRECTORY_PICTURES), "e.png", "png");
        image(recovery, "f.gif", "gif");
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        LoadingActivity loading = Robolectric.buildActivity(LoadingActivity.class).setup().get();
        idle();
        return shadowOf(loading).getNextStartedActivity();
    }

    private Set<String> stored() {
        String json = PrefsStore.readString(PrefsStore.scanResultsKey, RuntimeEnvironment.getApplication());
        return Stream.of(new Gson().fromJson(json, CheckableOption[].class)).map(CheckableOption::getLabel).collect(Collectors.toSet());
    }

    private SeeAllActivity results(int... cells) throws IOException {
        SeeAllActivity results = Robolectric.buildActivity(SeeAllActivity.class, scan()).setup().get();
        RecyclerView grid = results.findViewById(R.id.recyclerSeeAll);
        assertEquals(images.size(), grid.getAdapter().getItemCount());
        for (int cell : cells) {
            grid.getChildAt(cell).performClick();
        }
        return results;
    }

    private Dialog press(SeeAllActivity results, int button, int... choices) {
        results.findViewById(button).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        for (int choice : choices) {
            dialog.findViewById(choice).performClick();
        }
        assertFalse(dialog.isShowing());
        return dialog;
    }

    @Test
    public void scanKeepsImagesOutsideTheSkippedFoldersAndOpensTheResults() throws IOException {
        Intent next = scan();
        assertEquals(SeeAllActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("1", next.getStringExtra("loadData"));
        assertEquals(images, stored());
    }

    @Test
    public void checkedPhotosAreRestoredIntoPhotoRecoveryOrShared() throws IOException {
        images.add(image(new File(root, "x"), "same.jpg", "jpg"));
        images.add(image(new File(root, "y"), "same.jpg", "png"));
        SeeAllActivity results = results(0, 1, 2, 3, 4);
        assertTrue(press(results, R.id.btnRestore, R.id.ln_your_device, R.id.btn_ok) instanceof RestoreDialog);
        assertEquals("5 photos restored to Photo Recovery", ShadowToast.getTextOfLatestToast());
        List<String> sources = new ArrayList<>(), copies = new ArrayList<>();
        for (String path : images) {
            sources.add(Files.readString(Path.of(path), StandardCharsets.ISO_8859_1));
        }
        for (File copy : recovery.listFiles()) {
            if (!copy.getName().equals("f.gif")) {
                copies.add(Files.readString(copy.toPath(), StandardCharsets.ISO_8859_1));
            }
        }
        Collections.sort(sources);
        Collections.sort(copies);
        assertEquals(sources, copies);
        press(results, R.id.btnRestore, R.id.ln_other_app, R.id.btn_ok);
        Intent chooser = shadowOf(results).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND_MULTIPLE, send.getAction());
        ArrayList<Uri> uris = send.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        assertEquals(5, uris.size());
        assertEquals("content", uris.get(1).getScheme());
    }

    @Test
    public void deleteNeedsACheckedPhotoAndConfirmation() throws IOException {
        SeeAllActivity results = results(1, 1);
        results.findViewById(R.id.btnDelete).performClick();
        assertEquals("Select photos first", ShadowToast.getTextOfLatestToast());
        assertNull(ShadowDialog.getLatestDialog());
        RecyclerView grid = results.findViewById(R.id.recyclerSeeAll);
        grid.getChildAt(0).performClick();
        grid.getChildAt(2).performClick();
        assertTrue(press(results, R.id.btnDelete, R.id.btn_ok) instanceof DeleteConfirmDialog);
        assertEquals(1, grid.getAdapter().getItemCount());
        images.removeIf(path -> !new File(path).exists());
        assertEquals(images, stored());
        assertEquals(1, images.size());
    }

    private String typeOf(String start) throws IOException {
        File file = new File(root, "probe");
        Files.write(file.toPath(), start.getBytes(StandardCharsets.ISO_8859_1));
        return FileTypeHelper.getFileType(file);
    }

    @Test
    public void imageKindsAreToldByTheirMagicBytesOtherFilesGiveNull() throws IOException {
        assertEquals("jpg", typeOf("\u00FF\u00D8\u00FF\u00E0\u0000\u0010JFIF"));
        assertEquals("png", typeOf("\u0089PNG\r\n\u001A\n"));
        assertEquals("gif", typeOf("GIF89a"));
        assertEquals("bmp", typeOf("BM6\u0000\u0000\u0000"));
        assertEquals("webp", typeOf("RIFF$\u0000\u0000\u0000WEBP"));
        assertNull(typeOf("RIFF$\u0000\u0000\u0000WAVE"));
        assertNull(typeOf("text"));
        assertNull(typeOf(""));
    }
}
