/*
 * Cuts small flag and competition icons out of one image resource. initSprites fills the public
 * map with keys such as "sprite-France" and values of the form "x-y", the pixel offset of a cell's
 * top-left corner. getSprite looks up the key, parses the offset through getPosition and copies a
 * 16x11 region from the sheet decoded once in the constructor. Keys must match exactly, including
 * the "sprite-" prefix.
 */
package ovh.sauzanaprod.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;

import java.util.HashMap;
import java.util.Map;

import ovh.sauzanaprod.resumefoot.R;

public class SpriteSheet {
    /**
     * Maps each key to its "x-y" offset text; it is public, so callers can read it or add entries,
     * and getPosition parses those the same way.
     */
    public Map<String, String> sprites = new HashMap<String, String>();
    /**
     * Decoded once; every getSprite call crops from this same bitmap.
     */
    Bitmap image;

    public SpriteSheet(Context ctx) {
        initSprites();
        image = BitmapFactory.decodeResource(ctx.getResources(), R.mipmap.flags);
    }

    // each flag is a 16x11 cell of the sheet
    public Bitmap getSprite(String sprite) {
        // For example, "sprite-France" maps to "57-110", so the result is the block whose top-left
        // pixel is (57, 110), covering columns 57 to 72 and rows 110 to 120.
        Point position = getPosition(sprite);
        return Bitmap.createBitmap(image, position.x, position.y, 16, 11);
    }

    Point getPosition(String sprite) {
        Point rect = new Point();
        // A key not in the map gives null here, and split then throws NullPointerException; a
        // value without "-" fails at sa[1].
        String s = sprites.get(sprite);
        String[] sa = s.split("-");
        // Both parts are parsed as decimal ints: "213-236" gives x 213 and y 236.
        rect.x = Integer.parseInt(sa[0]);
        rect.y = Integer.parseInt(sa[1]);

        return rect;
    }



    /**
     * Offsets follow a grid with x = 5 + 26·column for columns 0 to 9 and y = 5 + 21·row for rows
     * 0 to 11. That leaves 10 pixels between neighbouring 16x11 cells both ways (26 − 16 and 21 −
     * 11). The first nine columns are filled row by row, nine entries per row. The tenth column,
     * at x 239, is filled top to bottom afterwards and stops at y 215, so no key points to (239,
     * 236).
     */
    void initSprites(){
        // Row 0: x runs 5, 31, 57 and on to 213 in steps of 26.
        sprites.put("sprite-AFC","5-5");
        sprites.put("sprite-Albania","31-5");
        sprites.put("sprite-Algeria","57-5");
        sprites.put("sprite-Andorra","83-5");
        sprites.put("sprite-Angola","109-5");
        sprites.put("sprite-Argentina","135-5");
        sprites.put("sprite-Armenia","161-5");
        sprites.put("sprite-Australia","187-5");
        sprites.put("sprite-Austria","213-5");
        // Each new row starts again at x 5 with y 21 higher; Azerbaijan opens row 1 at y 26.
        sprites.put("sprite-Azerbaijan","5-26");
        sprites.put("sprite-Bahrain","31-26");
        sprites.put("sprite-Basketball","57-26");
        sprites.put("sprite-Belarus","83-26");
        sprites.put("sprite-Belgium","109-26");
        sprites.put("sprite-Bolivia","135-26");
        sprites.put("sprite-Bosnia","161-26");
        sprites.put("sprite-Brazil","187-26");
        sprites.put("sprite-Bulgaria","213-26");
        sprites.put("sprite-CAF","5-47");
        sprites.put("sprite-CAN","31-47");
        sprites.put("sprite-CONCACAF","57-47");
        sprites.put("sprite-CONMEBOL","83-47");
        sprites.put("sprite-Cameroon","109-47");
        sprites.put("sprite-Canada","135-47");
        sprites.put("sprite-Cape-Verde","161-47");
        sprites.put("sprite-ChampionsLeague","187-47");
        sprites.put("sprite-Chile","213-47");
        sprites.put("sprite-China","5-68");
        sprites.put("sprite-Colombia","31-68");
        sprites.put("sprite-CopaAmerica","57-68");
        sprites.put("sprite-CopaLibertadores","83-68");
        sprites.put("sprite-Costa-Rica","109-68");
        sprites.put("sprite-Croatia","135-68");
        sprites.put("sprite-Cyprus","161-68");
        sprites.put("sprite-Czech-Republic","187-68");
        sprites.put("sprite-Denmark","213-68");
        sprites.put("sprite-Ecuador","5-89");
        sprites.put("sprite-Egypt","31-89");
        sprites.put("sprite-El-Salvador","57-89");
        sprites.put("sprite-England","83-89");
        sprites.put("sprite-Estonia","109-89");
        sprites.put("sprite-Euro","135-89");
        sprites.put("sprite-EuropaLeague","161-89");
        sprites.put("sprite-FIFA","187-89");
        sprites.put("sprite-FIFA-_1_","213-89");
        sprites.put("sprite-Finland","5-110");
        sprites.put("sprite-Football","31-110");
        sprites.put("sprite-France","57-110");
        sprites.put("sprite-Futsal","83-110");
        sprites.put("sprite-Georgia","109-110");
        sprites.put("sprite-Germany","135-110");
        sprites.put("sprite-Ghana","161-110");
        sprites.put("sprite-Greece","187-110");
        sprites.put("sprite-Guatemala","213-110");
        sprites.put("sprite-Haiti","5-131");
        sprites.put("sprite-Honduras","31-131");
        sprites.put("sprite-Hungary","57-131");
        sprites.put("sprite-Iceland","83-131");
        sprites.put("sprite-India","109-131");
        sprites.put("sprite-Indonesia","135-131");
        sprites.put("sprite-Iran","161-131");
        sprites.put("sprite-Iraq","187-131");
        sprites.put("sprite-Ireland","213-131");
        sprites.put("sprite-Israel","5-152");
        sprites.put("sprite-Italy","31-152");
        sprites.put("sprite-Ivory-Coast","57-152");
        sprites.put("sprite-Jamaica","83-152");
        sprites.put("sprite-Japan","109-152");
        sprites.put("sprite-Kazakhstan","135-152");
        sprites.put("sprite-Kuwait","161-152");
        sprites.put("sprite-Latvia","187-152");
        sprites.put("sprite-Liechtenstein","213-152");
        sprites.put("sprite-Lithuania","5-173");
        sprites.put("sprite-Luxemburg","31-173");
        sprites.put("sprite-Macedonia","57-173");
        sprites.put("sprite-Malaysia","83-173");
        sprites.put("sprite-Malta","109-173");
        sprites.put("sprite-Mexico","135-173");
        sprites.put("sprite-Moldova","161-173");
        sprites.put("sprite-Montenegro","187-173");
        sprites.put("sprite-Morocco","213-173");
        sprites.put("sprite-Netherlands","5-194");
        sprites.put("sprite-New-Zealand","31-194");
        sprites.put("sprite-Nigeria","57-194");
        sprites.put("sprite-Northern-Ireland","83-194");
        sprites.put("sprite-Norway","109-194");
        sprites.put("sprite-OlympicGames","135-194");
        sprites.put("sprite-Paraguay","161-194");
        sprites.put("sprite-Peru","187-194");
        sprites.put("sprite-Poland","213-194");
        sprites.put("sprite-Portugal","5-215");
        sprites.put("sprite-Qatar","31-215");
        sprites.put("sprite-Romania","57-215");
        sprites.put("sprite-Russia","83-215");
        sprites.put("sprite-Saudi-Arabia","109-215");
        sprites.put("sprite-Scotland","135-215");
        sprites.put("sprite-Serbia","161-215");
        sprites.put("sprite-Singapore","187-215");
        sprites.put("sprite-Slovakia","213-215");
        // Row 11, the last full row, at y 236.
        sprites.put("sprite-Slovenia","5-236");
        sprites.put("sprite-South-Africa","31-236");
        sprites.put("sprite-South-Korea","57-236");
        sprites.put("sprite-Spain","83-236");
        sprites.put("sprite-Sweden","109-236");
        sprites.put("sprite-Switzerland","135-236");
        sprites.put("sprite-Thailand","161-236");
        sprites.put("sprite-Trinidad-_-Tobago","187-236");
        sprites.put("sprite-Tunisia","213-236");
        // Tenth column: x stays at 239 while y steps 5, 26, 47 and on down to 215.
        sprites.put("sprite-Turkey","239-5");
        sprites.put("sprite-UAE","239-26");
        sprites.put("sprite-UEFA","239-47");
        sprites.put("sprite-USA","239-68");
        sprites.put("sprite-Ukraine","239-89");
        sprites.put("sprite-Uruguay","239-110");
        sprites.put("sprite-Venezuela","239-131");
        sprites.put("sprite-Vietnam","239-152");
        sprites.put("sprite-Wales","239-173");
        sprites.put("sprite-WorldCup18","239-194");
        // The column ends here after eleven cells, rows 0 to 10.
        sprites.put("sprite-YouthLeague","239-215");
    }
}
