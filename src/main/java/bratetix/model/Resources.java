/*
 * Keeps the app's static gift catalog and a few resource helpers. InitGift parses a JSON array of
 * categories into ALLGIFT (one Gift array per category) and ALLCATE (the category names), two
 * lists kept parallel by index. getGiftById searches that catalog. GetGiftByGiftId searches the
 * separate GIFT_1 to GIFT_4 lists instead. getBitmapFromURL downloads and decodes one image,
 * blocking until it finishes.
 */
package bratetix.model;

import android.graphics.Bitmap;

import com.melnodor.zc.R;
import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSJSONArrayInstrumentation;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import bratetix.microy.utils.ApiHandler;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Resources {

    /**
     * Ten drawable ids, in order from top1 to top10.
     */
    public static int[] TOP_RES = new int[] {
            R.drawable.top1, R.drawable.top2,
            R.drawable.top3,R.drawable.top4,
            R.drawable.top5,R.drawable.top6,
            R.drawable.top7,R.drawable.top8,
            R.drawable.top9, R.drawable.top10
           };
    public static List<PresentAdapter.Gift> GIFT_1 = new ArrayList<PresentAdapter.Gift>();

    public static List<PresentAdapter.Gift> GIFT_2 = new ArrayList<PresentAdapter.Gift>();

    public static List<PresentAdapter.Gift> GIFT_3 = new ArrayList<PresentAdapter.Gift>();

    public static List<PresentAdapter.Gift> GIFT_4 = new ArrayList<PresentAdapter.Gift>();

    /**
     * ALLGIFT.get(i) holds the gifts of the category named ALLCATE.get(i).
     */
    public static ArrayList<PresentAdapter.Gift[]> ALLGIFT = new ArrayList<PresentAdapter.Gift[]>();

    public static ArrayList<String> ALLCATE = new ArrayList<String>();


    /**
     * Loads only while ALLGIFT is empty, so the first call that adds a category fixes the catalog
     * and later calls do nothing. For input [{"catename":"A","gifts":[g1,g2]}] it adds one
     * 2-element array to ALLGIFT and "A" to ALLCATE.
     */
    public static void InitGift(String result) throws JSONException {
        JSONArray giftsArray = NBSJSONArrayInstrumentation.init(result);
        if(ALLGIFT.size() == 0) {
            for (int i = 0; i < giftsArray.length(); i++) {
                JSONObject objs = giftsArray.getJSONObject(i);
                List<JSONObject> objs_gifts = ApiHandler.parseList(objs, "gifts");
                String cateStr = ApiHandler.parseString(objs, "catename");
                PresentAdapter.Gift[] gifts = new PresentAdapter.Gift[objs_gifts.size()];
                int index = 0;
                for (JSONObject obj : objs_gifts) {
                    String cateId = ApiHandler.parseString(obj, "giftcateid");
                    String res = ApiHandler.parseString(obj, "giftimage");
                    String name = ApiHandler.parseString(obj, "giftname");
                    // A price that is not an integer throws NumberFormatException, which is not a
                    // JSONException. Categories added before that point stay in the lists.
                    int price = Integer.parseInt(ApiHandler.parseString(obj, "giftprice"));
                    String id = ApiHandler.parseString(obj, "giftid");
                    // The image value res is passed as both the second and the sixth constructor
                    // argument.
                    gifts[index] = new PresentAdapter.Gift(cateId, res, name, price, id, res);
                    index++;
                }
                ALLGIFT.add(gifts);
                ALLCATE.add(cateStr);
            }
        }
    }

    /**
     * 获取网落图片资源
     *
     * @param src
     * @return
     */
    public static Bitmap getBitmapFromURL(String src) {
        Bitmap bitmap = null;
        HttpURLConnection connection = null;
        InputStream input = null;
        try {
            URL url = new URL(src);
            // The connection goes through NBSInstrumentation.openConnection before use.
            connection = (HttpURLConnection) NBSInstrumentation.openConnection(url.openConnection());
            connection.setDoInput(true);
            connection.connect();
            input = connection.getInputStream();
            bitmap = NBSBitmapFactoryInstrumentation.decodeStream(input);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (input != null) {
                try {
                    input.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (connection != null) {
                connection.disconnect();
            }
        }
        return bitmap;
    }

    /**
     * Scans categories in order and returns the first gift whose mId equals id. A null id, an
     * unknown id, or an empty catalog before InitGift all give null.
     */
    public static PresentAdapter.Gift getGiftById(String id) {
        for(PresentAdapter.Gift[] gs : ALLGIFT) {
            for(PresentAdapter.Gift gift : gs) {
                if(gift.mId.equals(id)) {
                    return gift;
                }
            }
        }
        return null;
    }
    /**
     * Ignores id and returns a new Gift with empty strings and price 1 on each call.
     */
    public static PresentAdapter.Gift getGiftById1(String id) {
        PresentAdapter.Gift gift = new PresentAdapter.Gift("", "", "", 1, "", "");
        return gift;
    }

    /**
     * 通过giftId获取gift实例
     *
     * @param giftId
     * @return
     */
    public static PresentAdapter.Gift GetGiftByGiftId(String giftId) {
        for (PresentAdapter.Gift g : GIFT_1) {
            if (g.mId.equals(giftId)) return g;
        }
        for (PresentAdapter.Gift g : GIFT_2) {
            if (g.mId.equals(giftId)) return g;
        }
        for (PresentAdapter.Gift g : GIFT_3) {
            if (g.mId.equals(giftId)) return g;
        }
        for (PresentAdapter.Gift g : GIFT_4) {
            if (g.mId.equals(giftId)) return g;
        }
        return null;
    }
}
