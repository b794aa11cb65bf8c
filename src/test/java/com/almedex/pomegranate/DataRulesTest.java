package com.almedex.pomegranate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;

import com.almedex.pomegranate.bean.StayBean;
import com.almedex.pomegranate.db.DBCollection;
import com.almedex.pomegranate.db.DBHelper;
import com.almedex.pomegranate.json.ReadFileJson;
import com.almedex.pomegranate.json.UtilJsonData;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

/** The parsers' and the local databases' rules that the order, cart and favourites screens rest on. */
@RunWith(RobolectricTestRunner.class)
public class DataRulesTest {
    private static final String ORDER = "{'order':{'id':'7','no':'N7','status':'1','deliver':'d','deliver_fee':10,'ctime':'t'},"
            + "'items':{'1':{'name':'Coat','pic_1':'p1'},'2':{'name':'Hat','pic_1':'p2'}},"
            + "'itemsizes':{'11':{'name':'M','price':9.5,'item_id':'1'},'21':{'name':'L','price':3.0,'item_id':'2'},'31':{'name':'S','price':100}},"
            + "'order_items':[{'item_id':'1','item_size_id':'11','count':2},{'item_id':'2','item_size_id':'21','count':1},"
            + "{'item_id':'3','item_size_id':'31','count':4}]}";

    @Test
    public void orderListsSumCountsAndMoneyOverLinesWhoseItemExists() throws Exception {
        JSONObject orders = new JSONObject("{'2':" + ORDER + ",'10':" + ORDER.replace("'7'", "'8'") + "}");
        for (List<Map<String, Object>> list : Arrays.asList(UtilJsonData.getStayOrder(orders), UtilJsonData.getAllOrder(orders))) {
            assertEquals(2, list.size());
            assertEquals("8", list.get(0).get("id")); // keys sorted as strings: "10" before "2"
            Map<String, Object> order = list.get(1);
            assertEquals(3, order.get("good_num"));
            assertEquals(22.0, (Double) order.get("good_all_money"), 0.001);
            assertEquals(10, order.get("deliver_fee"));
            assertEquals("Hat", order.get("item_child_name"));
            List<StayBean> lines = (List<StayBean>) order.get("list");
            assertEquals(2, lines.size());
            assertEquals("M", lines.get(0).getSize());
            assertEquals("9.5", lines.get(0).getPrice());
            assertEquals("2", lines.get(0).getCount());
        }
    }

    @Test
    public void orderDetailKeepsLinesWithItemsAndServerStrings() throws Exception {
        List<Map<String, Object>> lines = UtilJsonData.getOrder(new JSONObject(ORDER));
        assertEquals(2, lines.size());
        assertEquals("Coat", lines.get(0).get("itme_name"));
        assertEquals("2", lines.get(0).get("count"));
        assertEquals("3.0", lines.get(1).get("price"));
        assertEquals("L", lines.get(1).get("name"));
    }

    @Test
    public void addressLookups() {
        String provinces = "{'provinces':{'10':'B','9':'A','11':'C'}}";
        String cities = "{'cities':{'9':{'901':'A1','902':'A2'}}}";
        String counties = "{'counties':{'901':{'9011':'A1a'}}}";
        ReadFileJson read = new ReadFileJson();
        assertEquals(Arrays.asList("A", "B", "C"), read.getJsonProvinceData(provinces));
        assertEquals("10", read.getKV(provinces, "B"));
        assertNull(read.getKV(provinces, "Z"));
        assertEquals("A", read.getProvince(provinces, "9"));
        assertEquals("", read.getProvince(provinces, "99"));
        assertEquals(Arrays.asList("A1", "A2"), read.getJsonCityData(cities, "9"));
        assertEquals("902", read.getCityKV(cities, "9", "A2"));
        assertEquals("A2", read.getCity(cities, "9", "902"));
        assertEquals("", read.getCity(cities, "9", "999"));
        assertEquals("9011", read.getCountKV(counties, "901", "A1a"));
        assertEquals("A1a", read.getCounties(counties, "901", "9011"));
        assertTrue(read.getJsonProvinceData("not json").isEmpty());
    }

    @Test
    public void cartDatabaseCountsPiecesAndFindsRowsBySize() {
        DBHelper cart = new DBHelper(RuntimeEnvironment.getApplication());
        cart.insert(5, "Coat", 59, 2, "0", "M", "u", 99, "b", "c", "51", "N");
        long hat = cart.insert(6, "Hat", 10, 3, "0", "L", "u", 10, "b", "c", "61", "Y");
        assertEquals(5, cart.totalNumber());
        assertTrue(cart.tabIsExist(5, "M"));
        assertFalse(cart.tabIsExist(5, "L"));
        cart.upNum(5, "M", 4);
        assertEquals(4, cart.getNum(5, "M"));
        cart.upState(String.valueOf(hat), "1");
        cart.delete((int) hat);
        assertEquals(4, cart.totalNumber());
        Cursor rows = cart.select();
        assertEquals(1, rows.getCount());
        rows.close();
    }

    @Test
    public void favouritesCountRowsAndDeleteByProduct() {
        DBCollection favourites = new DBCollection(RuntimeEnvironment.getApplication());
        favourites.insert(5, "Coat", 59, "u", "2");
        long second = favourites.insert(6, "Hat", 10, "u", "1");
        favourites.insert(6, "Hat", 10, "u", "1");
        assertEquals(3, favourites.totalNumber());
        assertTrue(favourites.selectProject(6));
        favourites.delete((int) second);
        favourites.delete_pro(6);
        assertFalse(favourites.selectProject(6));
        assertEquals(1, favourites.totalNumber());
    }
}
