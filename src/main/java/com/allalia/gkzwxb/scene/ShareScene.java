/*
 * Shows one day's record from the RecordDatabase on a background panel, with a date label, left
 * and right buttons to move between days, a close button back to the menu, and a button that saves
 * a screenshot. Clicks only set pendingAction or captureRequested. tick turns pendingAction into a
 * database load, and applyRecord rebuilds the label and board, while draw performs the capture
 * because it holds the GL context. onShow loads today's record directly, and layoutElements places
 * everything relative to the scaled background.
 */
package com.allalia.gkzwxb.scene;

import android.graphics.Bitmap;
import android.os.Environment;

import com.mitevik.shooter.ScreenConfig;
import com.mitevik.shooter.ShootingScene;
import com.allalia.gkzwxb.button.ButtonListener;
import com.allalia.gkzwxb.fish.DailyRecord;
import com.allalia.gkzwxb.fish.FishBoard;
import com.allalia.gkzwxb.fish.FishView;
import com.allalia.gkzwxb.fish.RecordDatabase;
import com.allalia.gkzwxb.sprite2.Alignment;
import com.allalia.gkzwxb.sprite.textured.TexturedQuad;
import com.allalia.gkzwxb.text.node.TextLabel;
import com.allalia.gkzwxb.util.ImageWriter;
import com.allalia.gkzwxb.util.PixelBuffer;
import com.allalia.gkzwxb.effects2.SpriteBase;
import com.allalia.gkzwxb.effects2.StateSprite;

import java.io.File;
import java.io.IOException;
import java.nio.IntBuffer;

import javax.microedition.khronos.opengles.GL10;

public final class ShareScene extends TouchableScene implements ButtonListener {
    /** 背景 */
    private TexturedQuad background;
    /** 记录视图 */
    private FishView recordView;
    /** 当前记录面板 */
    private FishBoard board;
    /** 有关记录 */
    private RecordDatabase records;
    /** 关闭按钮 */
    private StateSprite closeButton;
    /** 上一天记录 */
    private StateSprite prevButton;
    /** 下一天记录 */
    private StateSprite nextButton;
    /** 底部按钮 */
    private StateSprite shareButton;
    /** 覆盖图形 */
    private TexturedQuad overlayQuad;
    /** 按钮动作 */
    private int pendingAction;
    /** 显示日期 */
    private TextLabel label;
    /** 是否正在截图 */
    private volatile boolean capturing;
    /** 截图请求 */
    private volatile boolean captureRequested;
    /**
     * 保存截图并返回文件路径
     */
    private static String saveScreenshot(GL10 gl, String path) {
        // Needs the GL context to be current, which is why draw calls it. Reads the whole screen
        // as GL_RGBA GL_UNSIGNED_BYTE pixels. Returns the file's absolute path, or null if
        // writing fails.
        int width = ScreenConfig.metrics.widthPixels;
        int height = ScreenConfig.metrics.heightPixels;
        PixelBuffer pixelBuffer = new PixelBuffer(width, height);
        gl.glReadPixels(0, 0, width, height, GL10.GL_RGBA, GL10.GL_UNSIGNED_BYTE, IntBuffer.wrap(pixelBuffer.pixels));
        String absolutePath = null;
        try {
            // java.io.File resolves the child against the external storage directory even with a
            // leading slash, so the name from draw lands inside that directory.
            File file = new File(Environment.getExternalStorageDirectory(), path);
            // GL returns rows from the bottom up while Bitmap expects them from the top down,
            // hence the flip before the bitmap is built.
            pixelBuffer.flipVertically();
            Bitmap bitmap = Bitmap.createBitmap(pixelBuffer.pixels, pixelBuffer.width, pixelBuffer.height, Bitmap.Config.ARGB_8888);
            ImageWriter.write(bitmap, file);
            absolutePath = file.getAbsolutePath();
        } catch (IOException ioe) {
            ioe.printStackTrace();
        }
        return absolutePath;
    }

    public ShareScene(ShootingScene shootingScene) {
        super(shootingScene, 10);
        records = shootingScene.getRecordDatabase();
        recordView = new FishView(shootingScene);
        background = shootingScene.getRegion(156);
        // The indices given here are the values onButtonClick switches on. nextButton reuses
        // prevButton's textures, mirrored by an X scale of -1.
        prevButton = new StateSprite(shootingScene.getTextureInfo(151), shootingScene.getTextureInfo(152), 2);
        prevButton.setMargin(15.0f);
        nextButton = new StateSprite(shootingScene.getTextureInfo(151), shootingScene.getTextureInfo(152), 3);
        nextButton.setScale(-1.0f, 1.0F);
        nextButton.setMargin(15.0f);
        closeButton = new StateSprite(shootingScene.getTextureInfo(186), shootingScene.getTextureInfo(187), 0);
        closeButton.reset();
        closeButton.setMargin(15.0f);

        label = shootingScene.createLabelNoText(0);
        label.setPivot(0.5F, 0.5F);


        overlayQuad = shootingScene.getRegion(155);
        overlayQuad.centerPivot();
        shareButton = new StateSprite(shootingScene.getTextureInfo(153), shootingScene.getTextureInfo(154), 4);
        shareButton.reset();
        shareButton.setMargin(12.0f);
        initWidgets(new StateSprite[]{prevButton, nextButton, closeButton, shareButton});
        ShootingScene.preload();
        ShootingScene.loadAssets();
        layoutElements();
    }

    /**
     * 应用记录
     */
    private void applyRecord(DailyRecord newRecord) {
        // The date parts are joined with slashes as plain numbers, with no zero padding.
        String time = newRecord.year + "/" + newRecord.month + "/" + newRecord.day;

        label.setText(time);
        // The board returned by recordView replaces the previous one and is realigned to the
        // background on every apply.
        board = recordView.applyRecord(newRecord);
        Alignment.alignToNodeLocal(board, 0.0F, 1.0F, background, 147.5f, 357.0F);
    }

    @Override
    public final void tick(ShootingScene shootingScene) {
        DailyRecord databaseRecord = null;
        // -1 loads the previous day, 1 the next day and 2 today. pendingAction is cleared only
        // when a record comes back, so a null load is tried again on every tick until a load
        // succeeds or another click changes the action.
        switch (pendingAction) {
            case -1:
                databaseRecord = records.loadPrevious();
                break;
            case 1:
                databaseRecord = records.loadNext();
                break;
            case 2:
                databaseRecord = records.loadToday();
                break;
            default:
                break;
        }
        if (databaseRecord != null) {
            pendingAction = 0;
            applyRecord(databaseRecord);
        }
    }

    @Override
    public final void onButtonClick(SpriteBase base) {
        ((ShootingScene) parentScene).playEffect(1);
        // Indices match those given to the StateSprites: 0 closes, 2 is left, 3 is right and 4
        // (the bottom button) asks draw for a screenshot. Others only play the sound.
        switch (base.getIndex()) {
            case 0:
                ((ShootingScene) parentScene).getPanel().enterMenu();
                break;
            // Index 1 requests today's record, which tick then loads.
            case 1:
                pendingAction = 2;
                break;
            case 2:
                pendingAction = -1;
                break;
            case 3:
                pendingAction = 1;
                break;
            case 4:
                captureRequested = true;
                break;
            default:
                break;
        }
    }

    @Override
    public final void onLeave() {
    }

    @Override
    public final void draw(GL10 gl) {
        background.draw(gl);
        prevButton.draw(gl);
        label.draw(gl);
        nextButton.draw(gl);
        closeButton.draw(gl);
        // board stays null until applyRecord has run, which onShow does.
        if (board != null) board.draw(gl);
        overlayQuad.draw(gl);
        // The capture runs after the overlay and before shareButton, so the bottom button is not
        // in the image. The flags are volatile so that another thread can read and set them.
        if (captureRequested) {
            capturing = true;
            // 截取当前界面
            saveScreenshot(gl, "/allalia/gkzwxb_sharediary.png");
            capturing = false;
            captureRequested = false;
        }
        shareButton.draw(gl);
    }

    /**
     * Loads today's record at once rather than through pendingAction, so the board is set without
     * waiting for a tick.
     */
    @Override
    public final void onShow() {
        ((ShootingScene) parentScene).releaseTextures();
        applyRecord(records.loadToday());
    }

    /**
     * The background is fitted first because every other element is placed relative to it.
     * prevButton is placed before the label and nextButton because both are positioned from its
     * edges.
     */
    public final void layoutElements() {
        ShootingScene.fitSprite(background);
        ShootingScene.drawCentered(background);
        // Below 1, recordView is laid out again with scale * 230; 0.5 gives 115.
        float scale = background.getScaleX();
        if (scale < 1.0F) {
            recordView.relayout(scale * 230.0F);
        }
        Alignment.alignToNodeLocal(prevButton, 0.0F, 0.0F, background, 20.5f, 410.0F);

        float prevRightX = prevButton.getAbsoluteX(1.0f);
        float prevMiddleY = prevButton.getWorldY(0.5F);

        label.setPosition(prevRightX + 60.0F, prevMiddleY);
        // nextButton's (1, 0.5) point sits 120 units right of prevButton's right edge, so the
        // centre-pivoted label at +60 falls midway between the two buttons.
        Alignment.placeAt(nextButton, 1.0F, 0.5F, prevRightX + 120.0F, prevMiddleY);
        Alignment.alignToNodeLocal(closeButton, 0.5F, 0.5F, background, 765.0F, 451.0F);
        Alignment.alignToNodeLocal(shareButton, 0.5F, 0.5F, background, 400.0F, 59.5F);
        Alignment.alignToNodeLocal(overlayQuad, 0.5F, 0.5F, background, 704.0F, 202.0F);
    }
}
