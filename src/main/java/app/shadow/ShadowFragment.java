/*
 * Lets the user style the drop shadow of the host activity's mainText. A radius bar, x and y
 * offset bars, a colour bar and a colour dialog each update the stored shadowRadius, shadowDx,
 * shadowDy and shadowColor, then reapply all four with setShadowLayer, so each control keeps the
 * others' latest settings. onAttach must cast the host to AddText before any control fires, since
 * every listener reaches mainText through addText.
 */
package app.shadow;

import android.content.Context;
import android.graphics.Color;
import android.graphics.LightingColorFilter;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.SeekBar;

import androidx.fragment.app.Fragment;

import com.galrito.moviemaker.photo_audio_album.AddText;
import com.galrito.moviemaker.photo_audio_album.ColorPickerSeekBar;

import yuku.ambilwarna.AmbilWarnaDialog;

public class ShadowFragment extends Fragment {
    public View rootView;
    public ImageView pickerButton;

    /**
     * Their listeners write shadowRadius, shadowDx and shadowDy; the colour bar's default branch
     * also moves them from code.
     */
    public SeekBar radiusSeekBar,xSeekBar,ySeekBar;
    public ColorPickerSeekBar colorPicker;
    public int dialogTheme;
    public AmbilWarnaDialog colorDialog;
    public AddText addText;
    /**
     * The framework recreates fragments through a public no-argument constructor, so setup happens
     * in onAttach and onCreateView instead.
     */
    public ShadowFragment() {
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A host that is not an AddText leaves addText null, and every control below dereferences
        // it, so this fragment needs an AddText host.
        try {
            addText = (AddText) getActivity();
        } catch (ClassCastException e) {
        }
    }

    /**
     * Only shadowColor has an initial value (Color.BLACK). Radius, dx and dy start at 0, as the bars
     * do, so a colour pick before the radius bar moves takes the default-shadow branch.
     */
    public int shadowRadius,shadowDx,shadowDy,shadowColor = Color.BLACK;
    /**
     * Measured in onCreateView and used only to size the colour bar.
     */
    public int screenWidth;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(com.hdvideos.xplayer.videoplayer.R.layout.shadow_fragment, container, false);

        DisplayMetrics display = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(display);
        screenWidth = display.widthPixels;
        pickerButton = (ImageView) rootView.findViewById(com.hdvideos.xplayer.videoplayer.R.id.picker2);

        pickerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Each tap replays the bounce animation and builds a fresh dialog.
                pickerButton.startAnimation(AnimationUtils.loadAnimation(getActivity(), com.hdvideos.xplayer.videoplayer.R.anim.btn_bounce));

                colorDialog = new AmbilWarnaDialog(getActivity(), dialogTheme, new AmbilWarnaDialog.OnAmbilWarnaListener() {
                    @Override
                    public void onCancel(AmbilWarnaDialog dialog) {
                    }

                    @Override
                    public void onOk(AmbilWarnaDialog dialog, int color) {
                        // Unlike the colour bar, OK keeps the current radius and offsets, so while
                        // the radius is 0 the colour is stored but no shadow shows, as Paint drops
                        // its shadow layer at radius 0.
                        shadowColor = color;
                        addText.mainText.setShadowLayer(shadowRadius, shadowDx, shadowDy, shadowColor);
                    }
                });

                colorDialog.show();
                // The filter multiplies each colour channel by 0 and then adds full intensity, so
                // the dialog's window background turns white whatever its theme colour, with its
                // alpha left as it was.
                colorDialog.getDialog().getWindow().getDecorView().getBackground().setColorFilter(new LightingColorFilter(0xFF000000, 0xFFffffff));

            }
        });


        colorPicker = (ColorPickerSeekBar) rootView.findViewById(com.hdvideos.xplayer.videoplayer.R.id.sc);
        ViewGroup.LayoutParams layoutParams = colorPicker.getLayoutParams();
        // The bar takes 80% of the screen width, e.g. 864 pixels on a 1080-pixel screen; this runs
        // before the first layout pass, so the new width is used when the bar is first measured.
        layoutParams.width = (int) (screenWidth * 0.80);


        radiusSeekBar = (SeekBar) rootView.findViewById(com.hdvideos.xplayer.videoplayer.R.id.radius);
        xSeekBar = (SeekBar) rootView.findViewById(com.hdvideos.xplayer.videoplayer.R.id.x);
        ySeekBar = (SeekBar) rootView.findViewById(com.hdvideos.xplayer.videoplayer.R.id.y);
        radiusSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {


            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Progress is the blur radius itself, and the stored offsets and colour go along
                // so the other controls' settings are kept.
                shadowRadius = progress;
                addText.mainText.setShadowLayer(progress, shadowDx, shadowDy, shadowColor);

            }
        });
        colorPicker.setOnColorSeekbarChangeListener(new ColorPickerSeekBar.OnColorSeekbarChangeListener() {

            // onAttach runs before onCreateView, so this copy already holds the host that was cast
            // there.
            public AddText addText=ShadowFragment.this.addText;
            @Override
            public void onColorChanged(SeekBar seekBar, int color,
                          boolean fromUser) {


                // With a radius set, the picked colour is applied at the bars' radius and offsets
                // (an offset of 0, bar position 10, included).
                if(shadowColor!=0&&shadowRadius!=0){
                    // A stored colour of 0, fully transparent, also sends the pick to the default
                    // branch below; here any shader on the text's paint is dropped, as the offset
                    // bars also do, while the radius bar and the dialog leave it.
                    addText. mainText.getPaint().setShader(null);

                    shadowColor=color;
                    addText.mainText.setShadowLayer(shadowRadius, shadowDx, shadowDy, color);
                }else
                {
                    // No shadow yet: fall back to a default one in the picked colour, radius 1 and
                    // offset (2, 2), set through the bars so that they show it
                    shadowColor=color;
                    // shadowColor is set first because each setProgress that moves a bar runs that
                    // bar's listener, which reapplies the shadow with the stored colour; a bar
                    // already at its target fires nothing and keeps its value, and the last call
                    // applies all four together.
                    radiusSeekBar.setProgress(1);
                    xSeekBar.setProgress(12);
                    ySeekBar.setProgress(12);
                    addText.mainText.setShadowLayer(shadowRadius, shadowDx, shadowDy, shadowColor);
                }

            }
        });


        xSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

                // Like the colour bar's main branch, each offset change clears any shader on the
                // text's paint.
                addText.mainText.getPaint().setShader(null);
                // Bar position 10 is the centre; positions around it give the horizontal offset
                shadowDx = progress;
                // The offset is progress - 10, e.g. 15 gives 5, 4 gives -6 and 0 gives -10.
                if(progress==10){
                    shadowDx = 0;
                }else if(progress==11){
                    shadowDx = 1;
                }else if(progress==12){
                    shadowDx = 2;
                }else if(progress==13){
                    shadowDx = 3;
                }else if(progress==14){
                    shadowDx = 4;
                }else if(progress==15){
                    shadowDx = 5;
                }else if(progress==16){
                    shadowDx = 6;
                }else if(progress==17){
                    shadowDx = 7;
                }else if(progress==18){
                    shadowDx = 8;
                }else if(progress==19){
                    shadowDx = 9;
                }else if(progress==20){
                    shadowDx = 10;
                }else if(progress==9){
                    shadowDx = -1;
                }else if(progress==8){
                    shadowDx = -2;
                }else if(progress==7){
                    shadowDx = -3;
                }else if(progress==6){
                    shadowDx = -4;
                }else if(progress==5){
                    shadowDx = -5;
                }else if(progress==4){
                    shadowDx = -6;
                }else if(progress==3){
                    shadowDx = -7;
                }else if(progress==2){
                    shadowDx = -8;
                }else if(progress==1){
                    shadowDx = -9;
                }
                else if(progress==0){
                    shadowDx = -10;
                }
                // Positions above 20 match no branch and keep the raw progress, e.g. 25 gives an
                // offset of 25; positive values move the shadow right.
                addText.mainText.setShadowLayer(shadowRadius, shadowDx, shadowDy, shadowColor);
            }
        });


        ySeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                addText.mainText.getPaint().setShader(null);

                // Bar position 10 is the centre; positions around it give the vertical offset
                shadowDy = progress;
                // Same mapping as the x bar, e.g. 7 gives -3; positive values move the shadow
                // down.
                if(progress==10){
                    shadowDy = 0;
                }else if(progress==11){
                    shadowDy = 1;
                }else if(progress==12){
                    shadowDy = 2;
                }else if(progress==13){
                    shadowDy = 3;
                }else if(progress==14){
                    shadowDy = 4;
                }else if(progress==15){
                    shadowDy = 5;
                }else if(progress==16){
                    shadowDy = 6;
                }else if(progress==17){
                    shadowDy = 7;
                }else if(progress==18){
                    shadowDy = 8;
                }else if(progress==19){
                    shadowDy = 9;
                }else if(progress==20){
                    shadowDy = 10;
                }else if(progress==9){
                    shadowDy = -1;
                }else if(progress==8){
                    shadowDy = -2;
                }else if(progress==7){
                    shadowDy = -3;
                }else if(progress==6){
                    shadowDy = -4;
                }else if(progress==5){
                    shadowDy = -5;
                }else if(progress==4){
                    shadowDy = -6;
                }else if(progress==3){
                    shadowDy = -7;
                }else if(progress==2){
                    shadowDy = -8;
                }else if(progress==1){
                    shadowDy = -9;
                }
                else if(progress==0){
                    shadowDy = -10;
                }
                // Positions above 20 keep the raw progress as the offset, as on the x bar.
                addText.mainText.setShadowLayer(shadowRadius, shadowDx, shadowDy, shadowColor);

            }
        });


        return rootView;
    }



    }
