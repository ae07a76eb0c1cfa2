/*
 * Samples a fixed pattern of pixel positions from a bitmap through LogBuilder.addPixel and maps
 * each collected value through GalleryData.hashFor into a list of HashBit. The pattern has two
 * parts: eight 2x2 patches placed at combinations of 30, 128 and 224 on both axes, with the middle
 * combination left out, and a 9x9 block covering 124 to 132 on both axes. The pixels field is
 * instance state that every call clears and refills, so one instance should run one extraction at
 * a time.
 */
package app.duplicate;

import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import app.util.LogBuilder;

/**
 * Turns a fixed set of sample points of a bitmap into HashBit values, one per sampled pixel.
 */
public class SimilarImageScanner
{
    /**
     * Filled through addPixel and only read here; extractFeatures clears it first, so it holds
     * the samples of the last image only.
     */
    public List<Integer> pixels = new ArrayList<>();

    /**
     * The result follows the order of the addPixel calls below. Reordering, adding or removing a
     * call shifts the meaning of every later index, and results produced before and after such a
     * change no longer line up position by position.
     */
    public List<HashBit> extractFeatures(Bitmap bitmap)
    {
        // A new list is built on every call, so a caller may keep the returned list even though
        // the pixels field is reused by the next call.
        ArrayList<HashBit> res = new ArrayList<>();
        // The field outlives each call. Without this clear, the samples of earlier bitmaps would
        // stay at the front of the list and the result would grow with every image.
        this.pixels.clear();
        // First patch: the four pairs made from 30 and 31 on both coordinates, called in the order
        // (30,30), (30,31), (31,30), (31,31). Every later patch repeats this order.
        LogBuilder.addPixel(bitmap,30,30,this.pixels);
        LogBuilder.addPixel(bitmap,30,31,this.pixels);
        LogBuilder.addPixel(bitmap,31,30,this.pixels);
        LogBuilder.addPixel(bitmap,31,31,this.pixels);
        // The patch at 30..31 against 128..129.
        LogBuilder.addPixel(bitmap,30,128,this.pixels);
        LogBuilder.addPixel(bitmap,30,129,this.pixels);
        LogBuilder.addPixel(bitmap,31,128,this.pixels);
        LogBuilder.addPixel(bitmap,31,129,this.pixels);
        // The patch at 30..31 against 224..225.
        LogBuilder.addPixel(bitmap,30,224,this.pixels);
        LogBuilder.addPixel(bitmap,30,225,this.pixels);
        LogBuilder.addPixel(bitmap,31,224,this.pixels);
        LogBuilder.addPixel(bitmap,31,225,this.pixels);
        // The patch at 128..129 against 30..31.
        LogBuilder.addPixel(bitmap,128,30,this.pixels);
        LogBuilder.addPixel(bitmap,128,31,this.pixels);
        LogBuilder.addPixel(bitmap,129,30,this.pixels);
        LogBuilder.addPixel(bitmap,129,31,this.pixels);
        // The patch at 128..129 against 224..225. The 128..129 against 128..129 patch is left out
        // here because the 9x9 block below already covers that area.
        LogBuilder.addPixel(bitmap,128,224,this.pixels);
        LogBuilder.addPixel(bitmap,128,225,this.pixels);
        LogBuilder.addPixel(bitmap,129,224,this.pixels);
        LogBuilder.addPixel(bitmap,129,225,this.pixels);
        // The patch at 224..225 against 30..31.
        LogBuilder.addPixel(bitmap,224,30,this.pixels);
        LogBuilder.addPixel(bitmap,224,31,this.pixels);
        LogBuilder.addPixel(bitmap,225,30,this.pixels);
        LogBuilder.addPixel(bitmap,225,31,this.pixels);
        // The patch at 224..225 against 128..129.
        LogBuilder.addPixel(bitmap,224,128,this.pixels);
        LogBuilder.addPixel(bitmap,224,129,this.pixels);
        LogBuilder.addPixel(bitmap,225,128,this.pixels);
        LogBuilder.addPixel(bitmap,225,129,this.pixels);
        // The last patch, at 224..225 against 224..225. It ends the 32 patch samples: 8 patches of
        // 4.
        LogBuilder.addPixel(bitmap,224,224,this.pixels);
        LogBuilder.addPixel(bitmap,224,225,this.pixels);
        LogBuilder.addPixel(bitmap,225,224,this.pixels);
        LogBuilder.addPixel(bitmap,225,225,this.pixels);
        // The 9x9 block starts here. The first argument stays fixed while the second runs from 124
        // to 132, and then the first argument steps up. That gives 81 calls, which with the 32
        // patch samples makes the total count.
        LogBuilder.addPixel(bitmap,124,124,this.pixels);
        LogBuilder.addPixel(bitmap,124,125,this.pixels);
        LogBuilder.addPixel(bitmap,124,126,this.pixels);
        LogBuilder.addPixel(bitmap,124,127,this.pixels);
        LogBuilder.addPixel(bitmap,124,128,this.pixels);
        LogBuilder.addPixel(bitmap,124,129,this.pixels);
        LogBuilder.addPixel(bitmap,124,130,this.pixels);
        LogBuilder.addPixel(bitmap,124,131,this.pixels);
        LogBuilder.addPixel(bitmap,124,132,this.pixels);
        LogBuilder.addPixel(bitmap,125,124,this.pixels);
        LogBuilder.addPixel(bitmap,125,125,this.pixels);
        LogBuilder.addPixel(bitmap,125,126,this.pixels);
        LogBuilder.addPixel(bitmap,125,127,this.pixels);
        LogBuilder.addPixel(bitmap,125,128,this.pixels);
        LogBuilder.addPixel(bitmap,125,129,this.pixels);
        LogBuilder.addPixel(bitmap,125,130,this.pixels);
        LogBuilder.addPixel(bitmap,125,131,this.pixels);
        LogBuilder.addPixel(bitmap,125,132,this.pixels);
        LogBuilder.addPixel(bitmap,126,124,this.pixels);
        LogBuilder.addPixel(bitmap,126,125,this.pixels);
        LogBuilder.addPixel(bitmap,126,126,this.pixels);
        LogBuilder.addPixel(bitmap,126,127,this.pixels);
        LogBuilder.addPixel(bitmap,126,128,this.pixels);
        LogBuilder.addPixel(bitmap,126,129,this.pixels);
        LogBuilder.addPixel(bitmap,126,130,this.pixels);
        LogBuilder.addPixel(bitmap,126,131,this.pixels);
        LogBuilder.addPixel(bitmap,126,132,this.pixels);
        LogBuilder.addPixel(bitmap,127,124,this.pixels);
        LogBuilder.addPixel(bitmap,127,125,this.pixels);
        LogBuilder.addPixel(bitmap,127,126,this.pixels);
        LogBuilder.addPixel(bitmap,127,127,this.pixels);
        LogBuilder.addPixel(bitmap,127,128,this.pixels);
        LogBuilder.addPixel(bitmap,127,129,this.pixels);
        LogBuilder.addPixel(bitmap,127,130,this.pixels);
        LogBuilder.addPixel(bitmap,127,131,this.pixels);
        LogBuilder.addPixel(bitmap,127,132,this.pixels);
        LogBuilder.addPixel(bitmap,128,124,this.pixels);
        LogBuilder.addPixel(bitmap,128,125,this.pixels);
        LogBuilder.addPixel(bitmap,128,126,this.pixels);
        LogBuilder.addPixel(bitmap,128,127,this.pixels);
        LogBuilder.addPixel(bitmap,128,128,this.pixels);
        LogBuilder.addPixel(bitmap,128,129,this.pixels);
        LogBuilder.addPixel(bitmap,128,130,this.pixels);
        LogBuilder.addPixel(bitmap,128,131,this.pixels);
        LogBuilder.addPixel(bitmap,128,132,this.pixels);
        LogBuilder.addPixel(bitmap,129,124,this.pixels);
        LogBuilder.addPixel(bitmap,129,125,this.pixels);
        LogBuilder.addPixel(bitmap,129,126,this.pixels);
        LogBuilder.addPixel(bitmap,129,127,this.pixels);
        LogBuilder.addPixel(bitmap,129,128,this.pixels);
        LogBuilder.addPixel(bitmap,129,129,this.pixels);
        LogBuilder.addPixel(bitmap,129,130,this.pixels);
        LogBuilder.addPixel(bitmap,129,131,this.pixels);
        LogBuilder.addPixel(bitmap,129,132,this.pixels);
        LogBuilder.addPixel(bitmap,130,124,this.pixels);
        LogBuilder.addPixel(bitmap,130,125,this.pixels);
        LogBuilder.addPixel(bitmap,130,126,this.pixels);
        LogBuilder.addPixel(bitmap,130,127,this.pixels);
        LogBuilder.addPixel(bitmap,130,128,this.pixels);
        LogBuilder.addPixel(bitmap,130,129,this.pixels);
        LogBuilder.addPixel(bitmap,130,130,this.pixels);
        LogBuilder.addPixel(bitmap,130,131,this.pixels);
        LogBuilder.addPixel(bitmap,130,132,this.pixels);
        LogBuilder.addPixel(bitmap,131,124,this.pixels);
        LogBuilder.addPixel(bitmap,131,125,this.pixels);
        LogBuilder.addPixel(bitmap,131,126,this.pixels);
        LogBuilder.addPixel(bitmap,131,127,this.pixels);
        LogBuilder.addPixel(bitmap,131,128,this.pixels);
        LogBuilder.addPixel(bitmap,131,129,this.pixels);
        LogBuilder.addPixel(bitmap,131,130,this.pixels);
        LogBuilder.addPixel(bitmap,131,131,this.pixels);
        LogBuilder.addPixel(bitmap,131,132,this.pixels);
        LogBuilder.addPixel(bitmap,132,124,this.pixels);
        LogBuilder.addPixel(bitmap,132,125,this.pixels);
        LogBuilder.addPixel(bitmap,132,126,this.pixels);
        LogBuilder.addPixel(bitmap,132,127,this.pixels);
        LogBuilder.addPixel(bitmap,132,128,this.pixels);
        LogBuilder.addPixel(bitmap,132,129,this.pixels);
        LogBuilder.addPixel(bitmap,132,130,this.pixels);
        LogBuilder.addPixel(bitmap,132,131,this.pixels);
        LogBuilder.addPixel(bitmap,132,132,this.pixels);
        // Every entry in pixels is converted, so the result holds exactly 113.
        Iterator it = this.pixels.iterator();
        // The iterator is raw, so each element is cast back to Integer and unboxed to an int
        // before it is hashed.
        while (it.hasNext())
        {
            // Each HashBit is appended in the same order as its source entry in pixels, so index i
            // of the result comes from index i of the samples.
            res.add(GalleryData.hashFor(((Integer) it.next()).intValue()));
        }
        return res;
    }
}
