/*
 * Runs the order parsers and the address lookups on inline JSON under Robolectric, written with
 * single quotes, which org.json accepts. One order fixture serves every order case. getStayOrder
 * and getAllOrder take a map of orders by key and return one summary per order. getOrder takes a
 * single order and returns one row per kept line.
 */
package com.almedex.pomegranate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.almedex.pomegranate.bean.StayBean;
import com.almedex.pomegranate.json.ReadFileJson;
import com.almedex.pomegranate.json.UtilJsonData;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

/** The parsers' rules that the order screens and the address form rest on, where no screen reaches them. */
@RunWith(RobolectricTestRunner.class)
public class DataRulesTest {
    /**
     * Three lines: 2 of item 1 at 9.5, 1 of item 2 at 3.0, and 4 of item 3. Item 3 has no items
     * entry, and its size record has no item_id. The delivery fee is 10.
     */
    private static final String ORDER = "{'order':{'id':'7','no':'N7','status':'1','deliver':'d','deliver_fee':10,'ctime':'t'},"
            + "'items':{'1':{'name':'Coat','pic_1':'p1'},'2':{'name':'Hat','pic_1':'p2'}},"
            + "'itemsizes':{'11':{'name':'M','price':9.5,'item_id':'1'},'21':{'name':'L','price':3.0,'item_id':'2'},'31':{'name':'S','price':100}},"
            + "'order_items':[{'item_id':'1','item_size_id':'11','count':2},{'item_id':'2','item_size_id':'21','count':1},"
            + "{'item_id':'3','item_size_id':'31','count':4}]}";

    @Test
    public void ordersLeaveOutLinesWhoseItemIsMissing() throws Exception {
        JSONObject orders = new JSONObject("{'2':" + ORDER + "}");
        for (List<Map<String, Object>> list : Arrays.asList(UtilJsonData.getStayOrder(orders), UtilJsonData.getAllOrder(orders))) {
            // good_num counts only the kept lines, 2 + 1 = 3, and the item 3 line is not in list.
            assertEquals(3, list.get(0).get("good_num"));
            assertEquals(2, ((List<?>) list.get(0).get("list")).size());
        }
        assertEquals(2, UtilJsonData.getOrder(new JSONObject(ORDER)).size());
    }

    /** Mend: a line whose size record is missing stopped the order lists, and in the detail took the line before's size and price. */
    @Test
    public void aLineWithoutItsSizeRecordShowsNoSizeAndItsOwnPrice() throws Exception {
        // Inserts a third line: 2 of item 1 under size id 99, which has no size record, with its
        // own price of 8.00.
        String order = ORDER.replace("'count':1}", "'count':1},{'item_id':'1','item_size_id':'99','count':2,'price':'8.00'}");
        JSONObject orders = new JSONObject("{'2':" + order + "}");
        for (List<Map<String, Object>> list : Arrays.asList(UtilJsonData.getStayOrder(orders), UtilJsonData.getAllOrder(orders))) {
            StayBean line = (StayBean) ((List<?>) list.get(0).get("list")).get(2);
            // The total is 9.5x2 + 3.0x1 + 8.0x2 = 38.0; the delivery fee of 10 is not added.
            assertEquals("null 8.0 38.0", line.getSize() + " " + line.getPrice() + " " + list.get(0).get("good_all_money"));
        }
        Map<String, Object> row = UtilJsonData.getOrder(new JSONObject(order)).get(2);
        // getOrder keeps the line's price as its raw string, 8.00, and has no name for it.
        assertEquals("null 8.00", row.get("name") + " " + row.get("price"));
    }

    @Test
    public void addressLookupsOrderProvincesByNumberAndAnswerNothingForWhatIsNotThere() {
        String provinces = "{'provinces':{'10':'B','9':'A','11':'C'}}";
        ReadFileJson read = new ReadFileJson();
        // Keys sort as numbers, so 9 comes before 10 and 11; sorted as strings, 10 would come
        // first.
        assertEquals(Arrays.asList("A", "B", "C"), read.getJsonProvinceData(provinces));
        assertNull(read.getKV(provinces, "Z"));
        assertEquals("", read.getProvince(provinces, "99"));
        assertEquals("", read.getCity("{'cities':{'9':{'901':'A1'}}}", "9", "999"));
        assertTrue(read.getJsonProvinceData("not json").isEmpty());
    }
}
