package bratetix.model;

/**
 * The gifts of the live room's catalogue (see Resources.InitGift), as the gift grids and
 * GiftView show them.
 */
public class PresentAdapter {

    public static class Gift {
        public String mCateId;
        /** The gift's picture. */
        public String mResUrl;
        public String mName;
        /** Price of one, in gold. */
        public int mPrice;
        public String mId;
        /** The picture played as the gift's effect. */
        public String mEffectUrl;

        public Gift(String cateId, String resUrl, String name, int price, String id, String effectUrl) {
            mCateId = cateId;
            mResUrl = resUrl;
            mName = name;
            mPrice = price;
            mId = id;
            mEffectUrl = effectUrl;
        }
    }
}
