package app.animation.dots;

/**
 * BouncingDots drawable class
 */
public class BouncingDotsDrawable extends BaseDotsDrawable {

    /*
     * The scale of the dots, by default is set to 1
     */
    public float[] scales = new float[]{1F, 1F, 1F};

}
