/*
 * Tests ChargingPileActivity against canned LocalServer replies. It covers the pile detail and its
 * port grid, choosing a port and a charge option, and the recharge request on both its success and
 * refusal paths. It also tests the ChargeSection widget on its own. Each test registers the detail
 * reply before open() starts the activity. It then drives the screen with clicks that idle
 * LocalServer, so replies are delivered before the asserts run.
 */
package com.example.administrator.qindianshequ;

import static com.example.administrator.qindianshequ.LocalServer.await;
import static com.example.administrator.qindianshequ.LocalServer.reply;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.example.administrator.qindianshequ.ui.activity.ChargingPileActivity;
import com.example.administrator.qindianshequ.ui.adapter.DeviceStatusAdapter;
import com.example.administrator.qindianshequ.widget.ChargeSection;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ChargingPileTest {

    /**
     * A per-hour pile (feeType 1) with six ports whose statuses run 1 to 5 and then 9, plus two
     * hour options of 1 and 2 hours priced 1.00 and 2.00.
     */
    static final String HOUR_PILE = "{\"code\":101,\"resources\":{\"pileNo\":\"1001\",\"feeType\":1,\"ports\":["
            + "{\"port\":1,\"status\":1},{\"port\":2,\"status\":2},{\"port\":3,\"status\":3},{\"port\":4,\"status\":4},"
            + "{\"port\":5,\"status\":5},{\"port\":6,\"status\":9}],"
            + "\"hourOptions\":[{\"value\":\"1\",\"price\":\"1.00\"},{\"value\":\"2\",\"price\":\"2.00\"}]}}";
    /**
     * A per-type pile (feeType 2) with one free port and one titled option group that holds a
     * single priced option.
     */
    static final String TYPE_PILE = "{\"code\":101,\"resources\":{\"pileNo\":\"1002\",\"feeType\":2,\"ports\":[{\"port\":1,\"status\":1}],"
            + "\"chargeOptions\":[{\"title\":\"快充\",\"chargeSiteOptionList\":[{\"value\":\"3\",\"price\":\"3.30\"}]}]}}";

    private ChargingPileActivity activity;
    private RecyclerView ports;

    @Before
    public void setUp() {
        LocalServer.reset();
    }

    private void open(String detail) {
        reply("/pile/detail", detail);
        // Every test starts the screen with 1001 in the pileNo extra, whichever detail reply is
        // registered.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChargingPileActivity.class).putExtra("pileNo", "1001");
        activity = Robolectric.buildActivity(ChargingPileActivity.class, intent).setup().get();
        ports = activity.findViewById(R.id.recycler_pile_port);
        // Waits until the port grid has drawn at least one tile, or, for an error reply, until a
        // toast has appeared.
        await(() -> ports.getChildCount() > 0 || ShadowToast.shownToastCount() > 0);
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
        LocalServer.idle();
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private String content(int id) {
        return ((ChargeSection) activity.findViewById(id)).getTxtContent().getText().toString();
    }

    private void choosePort(int pos) {
        ports.getChildAt(pos).performClick();
        LocalServer.idle();
    }

    /**
     * Opens the option dialog from the hour section and clicks the item at index which. It returns
     * the dialog so the test can read its list afterwards.
     */
    private AlertDialog chooseOption(int which) {
        click(R.id.section_hour);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        shadowOf(dialog.getListView()).performItemClick(which);
        LocalServer.idle();
        return dialog;
    }

    /**
     * Reads the status from the adapter's data rather than the tile, so selection changes show up
     * as status numbers.
     */
    private int status(int pos) {
        return ((DeviceStatusAdapter) ports.getAdapter()).getData().get(pos).getStatus();
    }

    @Test
    public void detailShowsPileNumberAndPortTilesByStatusFourARow() {
        open(HOUR_PILE);
        assertEquals("1001", text(R.id.txt_pile_no));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.txt_charge).getVisibility());
        assertEquals("充电时间", ((ChargeSection) activity.findViewById(R.id.section_hour)).getTextView().getText().toString());
        assertEquals(4, ((GridLayoutManager) ports.getLayoutManager()).getSpanCount());
        // Tiles are laid out asynchronously, so all six must be present before they are read.
        await(() -> ports.getChildCount() == 6);
        // Statuses 1 and 5 both read as free, and 5 marks the chosen port with the yellow colour.
        // Status 9 has no label, so its tile shows the text null on a background colour of 0.
        String[] labels = {"1空闲", "2占用", "3禁用", "4故障", "5空闲", "6null"};
        int[] colors = {Color.parseColor("#F2F4F7"), Color.LTGRAY, Color.LTGRAY, Color.LTGRAY, Color.parseColor("#ffda44"), 0};
        for (int i = 0; i < labels.length; i++) {
            TextView tile = (TextView) ports.getChildAt(i);
            assertEquals(labels[i], tile.getText().toString());
            assertEquals(colors[i], ((ColorDrawable) tile.getBackground()).getColor());
        }
    }

    @Test
    public void portGapsAreFullAtTheEdgesAndHalfBetween() {
        open(HOUR_PILE);
        await(() -> ports.getChildCount() == 6);
        // This is 5 dp in pixels. At density 1 the gap is 5 and the half gap is 2, by integer
        // division.
        int gap = Math.round(5 * activity.getResources().getDisplayMetrics().density);
        // The grid has four columns. The first column gets a full left gap and a half right gap.
        // Middle columns get half gaps on both sides. The last column gets a half left gap and a
        // full right gap. Position 4 starts the second row, which has no top gap. Every tile has a
        // full bottom gap.
        assertEquals(new Rect(gap, gap, gap / 2, gap), offsets(0));
        assertEquals(new Rect(gap / 2, gap, gap / 2, gap), offsets(1));
        assertEquals(new Rect(gap / 2, gap, gap, gap), offsets(3));
        assertEquals(new Rect(gap, 0, gap / 2, gap), offsets(4));
    }

    private Rect offsets(int pos) {
        Rect rect = new Rect();
        // Asks the grid's first item decoration directly, with a fresh State, for the offsets of
        // the child at pos.
        ports.getItemDecorationAt(0).getItemOffsets(rect, ports.getChildAt(pos), ports, new RecyclerView.State());
        return rect;
    }

    @Test
    public void otherDetailCodeToastsTheServersInfo() {
        open("{\"code\":102,\"info\":\"未找到该充电桩\"}");
        assertEquals("未找到该充电桩", ShadowToast.getTextOfLatestToast());
        // With an error reply the charge button stays hidden.
        assertEquals(View.GONE, activity.findViewById(R.id.txt_charge).getVisibility());
    }

    @Test
    public void detailWithAnEmptyOptionListKeepsTheChargeControlsHidden() {
        // Empties the only option list, so the pile arrives with nothing to choose.
        open(TYPE_PILE.replace("[{\"value\":\"3\",\"price\":\"3.30\"}]", "[]"));
        assertEquals(View.GONE, activity.findViewById(R.id.txt_charge).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.group_hour).getVisibility());
    }

    @Test
    public void onlyFreePortsCanBeChosenAndTheLastChoiceWins() {
        open(HOUR_PILE);
        // Ports 1 to 3 have statuses 2, 3 and 4. Tapping them leaves each status unchanged, so no
        // port becomes chosen.
        for (int taken = 1; taken <= 3; taken++) {
            choosePort(taken);
            assertEquals(taken + 1, status(taken));
        }
        click(R.id.txt_charge);
        assertEquals("请选择充电端口", ShadowToast.getTextOfLatestToast());

        // Choosing a free port sets its status to 5.
        choosePort(0);
        assertEquals(5, status(0));
        // Choosing port 5, which has status 9, resets every status-5 port to 1. That includes port
        // 4, which arrived as 5 from the server. Port 5 then becomes the chosen one.
        choosePort(5);
        assertEquals(1, status(0));
        assertEquals(1, status(4));
        assertEquals(5, status(5));
    }

    @Test
    public void hourOptionsListHoursAndFillBothSections() {
        open(HOUR_PILE);
        choosePort(0);
        // Charging with a port but no option gives the prompt that asks for a time on an hour
        // pile.
        click(R.id.txt_charge);
        assertEquals("请选择充电时间", ShadowToast.getTextOfLatestToast());
        AlertDialog dialog = chooseOption(1);
        ListAdapter items = dialog.getListView().getAdapter();
        // Dialog items are the option values with the hour unit added. Choosing index 1 fills the
        // time section with the value and the price section with 2.00, each followed by its unit.
        assertEquals("1小时|2小时", items.getItem(0) + "|" + items.getItem(1));
        assertEquals("2 小时", content(R.id.section_hour));
        assertEquals("2.00 元", content(R.id.section_hour_money));
    }

    @Test
    public void otherOptionsListTitlesAndFillBothSections() {
        open(TYPE_PILE);
        // A feeType 2 pile labels the section differently, and its dialog lists the titles of the
        // option groups.
        assertEquals("充电类型", ((ChargeSection) activity.findViewById(R.id.section_hour)).getTextView().getText().toString());
        choosePort(0);
        click(R.id.txt_charge);
        // The missing-option prompt here differs from the one on an hour pile.
        assertEquals("请选择充电度数", ShadowToast.getTextOfLatestToast());
        AlertDialog dialog = chooseOption(0);
        assertEquals("快充", dialog.getListView().getAdapter().getItem(0));
        // The section shows the group title, and the price section shows the price of its option,
        // 3.30.
        assertEquals("快充", content(R.id.section_hour));
        assertEquals("3.30 元", content(R.id.section_hour_money));
    }

    @Test
    public void chargeSendsTheChoiceAndSuccessDialogClosesTheScreen() {
        open(HOUR_PILE);
        reply("/pile/recharge", "{\"code\":101,\"info\":\"充电已开始\"}");
        choosePort(0);
        chooseOption(1);
        click(R.id.txt_charge);
        await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        String request = LocalServer.requests.get("/pile/recharge");
        // The port at position 0 is sent as port=1 and the second hour option as value=2. Both
        // pileNo and devId carry 1001.
        for (String field : new String[]{"devId=1001", "pileNo=1001", "port=1", "value=2"}) {
            assertTrue(request, request.contains(field));
        }
        assertEquals("充电已开始", ShadowToast.getTextOfLatestToast());
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // A code 101 reply toasts its info and shows a success dialog. Dismissing that dialog
        // finishes the activity.
        assertEquals("充电成功", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        dialog.dismiss();
        // Idles so that anything posted by the dismiss runs before isFinishing is checked.
        LocalServer.idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void refusedChargeToastsTheReasonWithoutDialog() {
        open(HOUR_PILE);
        // A reply with code 104 has its info toasted, shows no success dialog, and leaves the
        // screen open.
        reply("/pile/recharge", "{\"code\":104,\"info\":\"该端口已被占用\"}");
        choosePort(0);
        chooseOption(0);
        click(R.id.txt_charge);
        await(() -> ShadowToast.shownToastCount() > 0);
        assertEquals("该端口已被占用", ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowDialog.getLatestDialog() instanceof AlertDialog);
        assertFalse(activity.isFinishing());
    }

    @Test
    public void chargeSectionReadsHintFlagAndTitle() {
        // Builds the attributes in code: a hint, sectionShowMore set to false, and a title.
        AttributeSet attrs = Robolectric.buildAttributeSet().addAttribute(R.attr.sectionHint, "请选择")
                .addAttribute(R.attr.sectionShowMore, "false").addAttribute(R.attr.sectionTitle, "时间").build();
        ChargeSection section = new ChargeSection(RuntimeEnvironment.getApplication(), attrs);
        assertEquals("请选择", section.getTxtContent().getHint().toString());
        assertEquals("时间", section.getTextView().getText().toString());
        // With sectionShowMore false the arrow is hidden but keeps its space (INVISIBLE). The
        // one-argument constructor has no attributes and leaves the arrow VISIBLE.
        assertEquals(View.INVISIBLE, section.findViewById(R.id.img_more).getVisibility());
        assertEquals(View.VISIBLE, new ChargeSection(RuntimeEnvironment.getApplication()).findViewById(R.id.img_more).getVisibility());
    }
}
