/*
 * Round-trips two model graphs the way screens pass them. A TrendLiked list goes through an
 * Android Parcel using its CREATOR, and a Circle goes through Java serialization. Each check also
 * reads a field of the deepest nested object. A nested type left out of the parcel code, or not
 * Serializable, therefore fails the test.
 */
package com.solderel.app.models;

import static org.junit.Assert.assertEquals;

import android.os.Parcel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Arrays;

/** Models handed to another screen: a like in the like broadcast, a circle as a serializable extra. */
@RunWith(RobolectricTestRunner.class)
public class HandOffTest {

    @Test
    public void aLikeInTheLikeBroadcastKeepsItsLikerAndTrend() {
        TrendLiked like = new TrendLiked();
        like.PassportId = 7;
        like.TrendId = 12;
        like.NickName = "Ann";
        like.Avatar = "http://files.example/ann.png";
        like.SmallPictures = new ArrayList<String>(Arrays.asList("http://files.example/s.png"));
        like.TrendPicture = new ArrayList<TrendPicture>();
        like.TrendPicture.add(new TrendPicture());
        like.TrendPicture.get(0).PictureUrl = "http://files.example/p.png";
        Parcel parcel = Parcel.obtain();
        // Written as a typed list so it can be read back with createTypedArrayList and
        // TrendLiked.CREATOR.
        parcel.writeTypedList(Arrays.asList(like));
        // Reading starts at the parcel's current position, so it is rewound to 0 after writing.
        parcel.setDataPosition(0);

        TrendLiked received = parcel.createTypedArrayList(TrendLiked.CREATOR).get(0);

        assertEquals(7, received.PassportId);
        assertEquals(12, received.TrendId);
        assertEquals("Ann", received.NickName);
        assertEquals(like.Avatar, received.Avatar);
        assertEquals(like.SmallPictures, received.SmallPictures);
        // The nested TrendPicture must be written and read inside TrendLiked's own parcel code for
        // its url to survive.
        assertEquals("http://files.example/p.png", received.TrendPicture.get(0).PictureUrl);
    }

    @Test
    public void aCircleWithItsHeadAndFanRankingSerializes() throws Exception {
        Circle circle = new Circle();
        circle.CircleHead = new Circlehead();
        circle.CircleHead.CircleName = "Runners";
        circle.CircleHead.FanOrder = new ArrayList<Fanorder>();
        circle.CircleHead.FanOrder.add(new Fanorder());
        circle.CircleHead.FanOrder.get(0).NickName = "Bea";
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // writeObject throws NotSerializableException if Circle, Circlehead, Fanorder or any other
        // object reachable from them is not Serializable.
        new ObjectOutputStream(bytes).writeObject(circle);

        Circle received = (Circle) new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())).readObject();

        assertEquals("Runners", received.CircleHead.CircleName);
        assertEquals("Bea", received.CircleHead.FanOrder.get(0).NickName);
    }
}
