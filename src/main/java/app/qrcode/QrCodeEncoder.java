/*
 * Renders text as a QR code bitmap. ZXing encodes the content as UTF-8 into a size×size bit
 * matrix. Each set module becomes an opaque black pixel and each unset one becomes 0, which is
 * transparent rather than white.
 */
package app.qrcode;

import android.graphics.Bitmap;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;

import com.google.zxing.common.BitMatrix;

import java.util.Hashtable;

public final class QrCodeEncoder {
    private static final int BLACK = 0xFF000000;  
  
    public static Bitmap createQrBitmap(String content,int size) throws WriterException {  
        MultiFormatWriter writer = new MultiFormatWriter();  
          
        Hashtable<EncodeHintType, String> hst = new Hashtable<EncodeHintType, String>();  
        hst.put(EncodeHintType.CHARACTER_SET, "utf-8");  
          
        // The width and height are then read back from the matrix instead of reusing size.
        BitMatrix martix = writer.encode(content, BarcodeFormat.QR_CODE, size, size, hst); 
        
        int width = martix.getWidth();  
        int height = martix.getHeight();  
        int[] pixels = new int[width*height];  
        for(int y=0; y<height; y++){  
            // The pixels are stored row-major, so (x, y) lands at y*width+x; with width 200, point
            // (3, 2) goes to index 403.
            int offset = y*width;  
            for(int x=0; x<width; x++){  
                pixels[offset+x] = martix.get(x, y)?BLACK:0;  
            }  
        }  
          
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);  
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);  
        return bitmap;  
    } 
}
