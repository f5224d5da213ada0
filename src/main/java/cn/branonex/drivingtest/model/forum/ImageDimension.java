package cn.branonex.drivingtest.model.forum;

/**
 * ImageSize under the name the reply images use.
 */
public class ImageDimension extends ImageSize {

    public ImageDimension(int width, int height) {
        super(width, height);
    }

    public ImageDimension() {
    }
}
