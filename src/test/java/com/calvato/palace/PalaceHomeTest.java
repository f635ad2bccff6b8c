/*
 * Tests for reaching the palace home and working with its two grids: palaces on tab 0 and question
 * banks on tab 1. The tests reach home from a home banner or the study card, create palaces and
 * banks through the create dialog, and use the select screen to delete, drag and add. Each action
 * is checked against the server's stored lists for the user and against the visible grid titles.
 * The colours helper has to run before the create dialog is confirmed, because the dialog's colour
 * list loads from the server.
 */
package com.calvato.palace;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.calvato.R;
import com.calvato.ui.comment.WebViewActivity;
import com.calvato.ui.main.MainActivity;
import com.calvato.ui.memorypalace.MpMainActivity;
import com.calvato.ui.memorypalace.MpMainSelectActivity;
import com.calvato.ui.memorypalace.MyPalaceActivity;
import com.calvato.widget.CustomAlertDialog;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Arrays;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * 宫殿首页（我的宫殿、我的题库）、新建宫殿或题库、选择页（选中删除、拖动排序、新建）
 */
public class PalaceHomeTest extends PalaceSteps {

    @Test
    public void aBannerOrTheCardOpensTheHomeWithPalacesBanksAndTheGuide() throws Exception {
        // The first home banner is replaced, before main() loads the app, with one of dataType 5
        // whose image comes from the test server. The test expects a tap on it to start
        // MpMainActivity.
        JsonObject banner = new JsonObject();
        banner.addProperty("imageUrl", server.url() + "/img/home_banner_1.png");
        banner.addProperty("dataType", 5);
        server.state().data("home.json").getAsJsonObject().getAsJsonArray("banners").set(0, banner);
        MainActivity main = main();
        // the banner's first page, once the pager has made it and it takes clicks
        final ViewPager banners = (ViewPager) main.findViewById(R.id.banner).findViewById(R.id.bannerViewPager);
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The pager's first page must exist and have a click listener before it is tapped.
                return banners.getChildAt(0) != null && banners.getChildAt(0).hasOnClickListeners();
            }
        });
        click(banners.getChildAt(0));
        assertEquals(MpMainActivity.class.getName(), started().getComponent().getClassName());

        // open taps the study card and sets home.
        open(main);
        assertTrue(texts(home).containsAll(Arrays.asList("我的宫殿", "我的题库", "选择")));
        assertEquals(Arrays.asList("我的家", "我的教室", "上学路上"), column(grid(home, 0), R.id.tv_mp_main_item_title));
        assertEquals(Arrays.asList("8", "3", "2"), column(grid(home, 0), R.id.tv_mp_main_item_num));
        // The grid holds three palaces plus one more child, which is the "+" tile.
        assertEquals(4, grid(home, 0).getChildCount());
        assertEquals(Arrays.asList("十二生肖", "八大行星", "水果单词"), column(grid(home, 1), R.id.tv_mp_main_item_title));
        // an own palace shows its style colour
        View tile = grid(home, 0).getChildAt(1).findViewById(R.id.mv_mp_main_item_bg);
        assertEquals(0xFF64B5F6, ((ColorDrawable) tile.getBackground()).getColor());

        // The guide link sits in the grid's parent view, not in the grid itself.
        click(((View) grid(home, 0).getParent()).findViewById(R.id.tv_mp_main_guide));
        Intent guide = started();
        assertEquals(WebViewActivity.class.getName(), guide.getComponent().getClassName());
        assertEquals("https://api.example/mobileApi/palazzo/select.html", guide.getStringExtra("url"));

        // "选择" opens the select screen for the tab on show; there "+" makes a question bank
        ((ViewPager) home.findViewById(R.id.vp_pager)).setCurrentItem(1);
        click(home.findViewById(R.id.tool_right_txt));
        Intent select = started();
        assertEquals(1, select.getIntExtra("type", -1));
        // The captured Intent is only recorded, so the select screen is built from it here.
        MpMainSelectActivity banks = Robolectric.buildActivity(MpMainSelectActivity.class, select).setup().get();
        assertEquals("长按移动可以调整题库调整呀~", text(banks, R.id.tv_select_title));
        RecyclerView grid = (RecyclerView) banks.findViewById(R.id.rv_grid);
        waitForColumn(grid, R.id.tv_mp_main_item_title, "十二生肖", "八大行星", "水果单词");
        // Child 3 comes after the three banks, and it opens a create dialog that is hinted for
        // banks.
        click(grid.getChildAt(3));
        assertEquals("新建题库", name(shown(banks, CustomAlertDialog.class)).getHint().toString());
    }

    @Test
    public void aPalaceOrABankIsMadeWithANameOfAtMost18AndAColour() throws Exception {
        palaceHome();
        // Tile 3 of tab 0 opens the create dialog; colours waits for its five colours.
        click(grid(home, 0).getChildAt(3));
        CustomAlertDialog dialog = colours(shown(home, CustomAlertDialog.class));
        assertEquals("新建宫殿", name(dialog).getHint().toString());
        // Confirming with an empty name shows a toast instead of creating anything.
        click(dialog.getView().findViewById(R.id.dialog_custom_alert_confirm));
        assertEquals("请输入宫殿名称", toast());
        // Twenty characters are typed. The field keeps the first 18 and shows a toast, so the
        // stored name below ends at "八".
        name(dialog).setText("一二三四五六七八九十一二三四五六七八九十");
        assertEquals("最多只能输入18个字符", toast());
        // The colour at position 2 is stored as "#81C784".
        click(((RecyclerView) dialog.getView().findViewById(R.id.dialog_custom_alert_rv_color)).getChildAt(2));
        click(dialog.getView().findViewById(R.id.dialog_custom_alert_confirm));
        // the new palace opens, and the grid shows it before the "+" tile
        Intent opened = waitForStart();
        assertEquals(MyPalaceActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(0, opened.getIntExtra("type", -1));
        assertEquals(0, opened.getIntExtra("defaultType", -1));
        JsonObject made = stored("palaces", opened.getStringExtra("palazzoOrquestionId"));
        assertEquals("一二三四五六七八九十一二三四五六七八", made.get("name").getAsString());
        assertEquals("#81C784", made.get("styleColor").getAsString());
        waitForColumn(grid(home, 0), R.id.tv_mp_main_item_title, "我的家", "我的教室", "上学路上", "一二三四五六七八九十一二三四五六七八");

        // The "+" tile on tab 1 makes a bank with type 1, and the bank is stored last.
        click(grid(home, 1).getChildAt(3));
        dialog = colours(shown(home, CustomAlertDialog.class));
        name(dialog).setText("古诗");
        click(dialog.getView().findViewById(R.id.dialog_custom_alert_confirm));
        assertEquals(1, waitForStart().getIntExtra("type", -1));
        assertEquals(Arrays.asList("十二生肖", "八大行星", "水果单词", "古诗"), names("questions"));
    }

    /**
     * The select screen for palaces: built-in tiles can't be selected, a selection enables delete
     * and blocks "+", a drag reorders on the server, and "+" creates a palace.
     */
    @Test
    public void theSelectScreenDeletesMovesAndAddsPalaces() throws Exception {
        palaceHome();
        click(home.findViewById(R.id.tool_right_txt));
        MpMainSelectActivity select = (MpMainSelectActivity) next();
        RecyclerView grid = (RecyclerView) select.findViewById(R.id.rv_grid);
        waitForColumn(grid, R.id.tv_mp_main_item_title, "我的家", "我的教室", "上学路上");
        assertEquals("长按移动可以调整宫殿位置呀~", text(select, R.id.tv_select_title));
        View delete = select.findViewById(R.id.iv_my_palace_select_delete);
        assertFalse(delete.isEnabled());
        // the built-in palace can't be selected; an own one can, and then be deleted
        click(grid.getChildAt(0));
        assertEquals(View.GONE, grid.getChildAt(0).findViewById(R.id.iv_mp_grid_selected).getVisibility());
        click(grid.getChildAt(2));
        assertEquals(View.VISIBLE, grid.getChildAt(2).findViewById(R.id.iv_mp_grid_selected).getVisibility());
        assertTrue(delete.isEnabled());
        // while something is selected the "+" tile does nothing
        click(grid.getChildAt(3));
        assertEquals(null, find(select, CustomAlertDialog.class));
        click(delete);
        CustomAlertDialog confirm = shown(select, CustomAlertDialog.class);
        assertEquals("删除选中的宫殿", text(confirm.getView().findViewById(R.id.dialog_custom_alert_content)));
        click(confirm.getView().findViewById(R.id.dialog_custom_alert_confirm));
        waitForColumn(grid, R.id.tv_mp_main_item_title, "我的家", "我的教室");
        assertEquals("删除成功", toast());
        assertEquals(Arrays.asList("我的家", "我的教室"), names("palaces"));
        assertFalse(delete.isEnabled());
        // the home grid follows once the delete is done
        waitForColumn(grid(home, 0), R.id.tv_mp_main_item_title, "我的家", "我的教室");

        // A handle of 0 makes drag long-press the tile itself.
        drag(grid, 0, 1, 0);
        waitForStored("palaces", "我的教室", "我的家");
        waitForColumn(grid, R.id.tv_mp_main_item_title, "我的教室", "我的家");

        // After the delete, two palaces remain, so the "+" tile is child 2.
        click(grid.getChildAt(2));
        CustomAlertDialog add = colours(shown(select, CustomAlertDialog.class));
        name(add).setText("公园");
        click(add.getView().findViewById(R.id.dialog_custom_alert_confirm));
        assertEquals(MyPalaceActivity.class.getName(), waitForStart().getComponent().getClassName());
        assertEquals(Arrays.asList("我的教室", "我的家", "公园"), names("palaces"));
        click(select.findViewById(R.id.iv_my_palace_select_complete));
        assertTrue(select.isFinishing());
    }

    static EditText name(CustomAlertDialog dialog) {
        return (EditText) dialog.getView().findViewById(R.id.et_dialog_custom_title);
    }

    /** 等到新建对话框载入服务端的五种颜色 */
    CustomAlertDialog colours(CustomAlertDialog dialog) throws Exception {
        // The five children are the colours loaded from the server. Confirming before they arrive
        // would leave no colour to pick.
        final RecyclerView colours = (RecyclerView) dialog.getView().findViewById(R.id.dialog_custom_alert_rv_color);
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return colours.getChildCount() == 5;
            }
        });
        return dialog;
    }
}
