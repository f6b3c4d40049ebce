/*
 * Lets the user give the text in addText.mainText a gradient, either one of ten fixed presets from
 * a list or one built from two random palette colors. onAttach takes the hosting activity as
 * AddText, and onCreateView builds the random button and a ten-row list whose adapter draws each
 * row's sample text with that row's preset shader. Picking a preset by the row, its sample text or
 * its check box builds the matching LinearGradient or RadialGradient and sets it on mainText's
 * paint. The adapter also keeps one watcher on addText.changeTextField so the sample rows follow
 * what the user types, and selectedPosition decides which row's box shows as checked after each
 * refresh.
 */
package app.shadow;

import android.content.Context;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.RadialGradient;
import android.graphics.Shader;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.galrito.moviemaker.photo_audio_album.AddText;
import com.hdvideos.xplayer.videoplayer.R;

import java.util.ArrayList;
import java.util.Random;

/**
 * Every method reaches the edited text only through addText, so nothing here works until onAttach
 * has set it.
 */
public class GradientFragment extends Fragment
{
    /**
     * Set in onAttach from getActivity() and not set if the activity is not an AddText; all later
     * reads of mainText and changeTextField go through it with no check.
     */
    public AddText addText;
    /**
     * Static, so one slot is shared by every instance of this fragment. getView overwrites it with
     * the sample TextView of the row it is binding, and the text watcher reads it only when it
     * fires, so it writes to whichever row was bound last.
     */
    public static TextView fv;
    /**
     * Built again in each onCreateView; the text watcher calls notifyDataSetChanged on it to
     * redraw the sample rows.
     */
    public GradientAdapter gradientAdapter;
    public ListView gradientListView;
    public ArrayList<String> stringArrayList = new ArrayList<>();
    public Button autoChange;
    /**
     * The watcher the rows put on addText.changeTextField; each bind replaces it.
     */
    public TextWatcher textWatcher;
    /**
     * Twenty-three strings for Color.parseColor, each of which must be a form parseColor accepts
     * or it throws IllegalArgumentException. The random button may pick any two by index, and
     * presets 5 to 9 read the fixed indices 1, 2, 3, 4, 5, 6, 12, 8, 9 and 10, so inserting,
     * removing or reordering entries changes those presets too.
     */
    public String[] myColorPalette =
            {
                    "#3F51B5",// Indigo
                    "#FF4081", // Pink
                    "#000000",//Black
                    "#FFFF00", // Yellow
                    "#FF4500", // OrangeRed
                    "#FF00FF", // Magenta
                    "#DC143C", // Crimson
                    "#C71585", // MediumVioletRed
                    "#BA55D3", // MediumOrchid
                    "#000080", // Navy
                    "#006400", // DarkGreen
                    "#00BFFF", // DeepSkyBlue
                    "#191970", // MidnightBlue
                    "#8B4513", // SaddleBrown
                    "#F0DC82", // Buff
                    "#FF007F", // Rose
                    "#DE5D83", // BlushRed
                    "#FF9966", // Atomic Tangerine
                    "#7FFFD4", // Aqua marine
                    "#008B8B", // Dark Cyan
                    "#872657", // Raspberry
                    "#FF1C00", // Red
                    "#002147", // Oxford Blue
            };

    /**
     * Public no-argument constructor, which the fragment framework needs to recreate the fragment;
     * nothing is passed in.
     */
    public GradientFragment()
    {
    }

    /**
     * Runs before onCreateView, so addText is in place by the time the views are built; a
     * ClassCastException is caught and leaves addText unset.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        try
        {
            addText = (AddText) getActivity();
        } catch (ClassCastException cce)
        {
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View rootView = inflater.inflate(R.layout.gradient_tab, container, false);

        autoChange = (Button)rootView.findViewById(R.id.autochange);

        // Builds a fresh two-color vertical gradient from the palette on each press and applies it
        // straight to mainText, leaving the list's selection as it is.
        autoChange.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Only the button plays the bounce; starting the animation does not wait, so the
                // color change below runs at once.
                autoChange.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.btn_bounce));

                Random random = new Random();
                // nextInt(23) gives an index from 0 to 22, and the two draws are independent: with
                // color1 = 4 and color2 = 4 both ends are "#FF4500" and the text comes out one
                // flat color.
                int color1 = random.nextInt(myColorPalette.length);
                int color2 = random.nextInt(myColorPalette.length);

                int[] colors =
                        {
                                Color.parseColor(myColorPalette[color1]),
                                Color.parseColor(myColorPalette[color2]),
                        };

                // Stops at the two ends, so color1 sits at y = 0 and color2 at y = 50.
                float[] positions = { 0, 1.0f };
                random.nextInt(3);

                // Vertical gradient over the top 50 px of the view; MIRROR reflects it beyond
                // that, so y = 75 gets the same mix as y = 25 and the colors run back and forth
                // every 50 px down taller text.
                Shader shader = new LinearGradient(0, 0, 0, 50, colors, positions,Shader.TileMode.MIRROR);

                addText.mainText.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                // getPaint returns the Paint the TextView draws its text with, so the shader
                // covers all of its text at once; invalidate then asks for a redraw so the new
                // gradient shows.
                addText.mainText.getPaint().setShader(shader);
                addText.mainText.invalidate();
            }
        });


        // Ten entries, one per preset gradient. Positions 0 to 9 are exactly the cases the
        // switches below handle, and a row at position 10 or beyond would get no shader. The
        // stored text only fills the rows, because getView sets each row's text itself. The list
        // is emptied first, as the pager makes this view again each time the tab comes back.
        stringArrayList.clear();
        for(int i=0; i<=9; i++)
        {
            stringArrayList.add(addText.mainText.getText().toString());
        }

        gradientListView = (ListView) rootView.findViewById(R.id.gradient_listview);
        // getView inflates its own row layout, so the built-in single-choice layout passed here is
        // not what the rows display.
        gradientAdapter = new GradientAdapter(getActivity(), android.R.layout.simple_list_item_single_choice, stringArrayList);
        gradientListView.setAdapter(gradientAdapter);
        gradientAdapter.notifyDataSetChanged();

        // Row clicks apply the same ten presets as the adapter's own listeners but leave
        // selectedPosition alone, so the checked box does not move to the clicked row.
        gradientListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                switch (position) {
                    case 0:
                        // Positions are null here; with two colors the platform spreads them
                        // evenly, which gives the same 0 and 1 the other presets pass.
                        Shader shader = new LinearGradient(0, 0, 0, 50, new int[]{Color.DKGRAY, Color.CYAN}, null, Shader.TileMode.MIRROR);
                        addText.mainText.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                        addText.mainText.getPaint().setShader(shader);
                        addText.mainText.invalidate();
                        break;
                    case 1:
                        // These hex strings are fixed here rather than taken from myColorPalette,
                        // so changing the palette leaves presets 1 to 4 as they are.
                        Shader shader1 = new LinearGradient(0, 0, 0, 50, new int[]{Color.parseColor("#DD5E89"), Color.parseColor("#F7BB97")},
                                new float[]{0, 1}, Shader.TileMode.MIRROR);
                        addText.mainText.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                        addText.mainText.getPaint().setShader(shader1);
                        break;
                    case 2:
                        Shader shader2 = new LinearGradient(0, 0, 0, 50, new int[]{Color.parseColor("#4CB8C4"), Color.parseColor("#3CD3AD")},
                                new float[]{0, 1}, Shader.TileMode.MIRROR);
                        addText.mainText.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                        addText.mainText.getPaint().setShader(shader2);
                        break;
                    case 3:
                        Shader shader3 = new LinearGradient(0, 0, 0, 50, new int[]{Color.parseColor("#1D2B64"), Color.parseColor("#F8CDDA")},
                                new float[]{0, 1}, Shader.TileMode.MIRROR);
                        addText.mainText.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                        addText.mainText.getPaint().setShader(shader3);
                        break;
                    case 4:
                        // Radial gradient centred on the view's top-left corner with a 3 px
                        // radius; MIRROR repeats it in rings every 6 px outwards, so a point 7 px
                        // from the corner maps to 1 px and gets a third of the way from the first
                        // color to the second.
                        Shader shader4 = new RadialGradient(0, 0, 3, new int[]{Color.parseColor("#FF512F"), Color.parseColor("#F09819")},
                                new float[]{0, 1}, Shader.TileMode.MIRROR);
                        addText.mainText.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                        addText.mainText.getPaint().setShader(shader4);
                        break;
                    case 5:
                        // Palette entries 1 and 2, "#FF4081" and "#000000"; this case and the ones
                        // after it depend on the palette's order.
                        Shader shader5 = new RadialGradient(0, 0, 3, new int[]{Color.parseColor(myColorPalette[1]), Color.parseColor(myColorPalette[2])},
                                new float[]{0, 1}, Shader.TileMode.MIRROR);
                        addText.mainText.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                        addText.mainText.getPaint().setShader(shader5);
                        break;
                    case 6:
                        Shader shader6 = new RadialGradient(0, 0, 3, new int[]{Color.parseColor(myColorPalette[3]), Color.parseColor(myColorPalette[4])},
                                new float[]{0, 1}, Shader.TileMode.MIRROR);
                        addText.mainText.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                        addText.mainText.getPaint().setShader(shader6);
                        break;
                    case 7:
                        Shader shader7 = new RadialGradient(0, 0, 3, new int[]{Color.parseColor(myColorPalette[5]), Color.parseColor(myColorPalette[6])},
                                new float[]{0, 1}, Shader.TileMode.MIRROR);
                        addText.mainText.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                        addText.mainText.getPaint().setShader(shader7);
                        break;
                    case 8:
                        // Reads index 12 before index 8, so this preset runs from "#191970" to
                        // "#BA55D3".
                        Shader shader8 = new RadialGradient(0, 0, 3, new int[]{Color.parseColor(myColorPalette[12]), Color.parseColor(myColorPalette[8])},
                                new float[]{0, 1}, Shader.TileMode.MIRROR);
                        addText.mainText.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                        addText.mainText.getPaint().setShader(shader8);
                        break;
                    case 9:
                        Shader shader9 = new RadialGradient(0, 0, 3, new int[]{Color.parseColor(myColorPalette[9]), Color.parseColor(myColorPalette[10])},
                                new float[]{0, 1}, Shader.TileMode.MIRROR);
                        addText.mainText.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                        addText.mainText.getPaint().setShader(shader9);
                        break;

                }

            }
        });
        return rootView;
    }

    /**
     * Raw ArrayAdapter over the repeated text strings. As an inner class it reads the fragment's
     * addText, myColorPalette and gradientAdapter directly.
     */
    public class GradientAdapter extends ArrayAdapter
    {
        /**
         * Row whose check box is drawn checked. It starts at 0, and since onCreateView builds a
         * new adapter each time, a rebuilt list goes back to row 0 whatever shader mainText
         * currently has.
         */
        public int selectedPosition = 0;

        /**
         * Hands the list to ArrayAdapter, whose count is the list's size, ten, so getView is asked
         * only for positions 0 to 9.
         */
        public GradientAdapter(Context context, int textViewResourceId,
                             ArrayList<String> objects) {
            super(context, textViewResourceId, objects);
        }

        // Recursive call with no base case.
        public View getCustomView(int position, View cnvtView, ViewGroup prnt) {
            return getCustomView(position, cnvtView, prnt);
        }

        @Override
        public View getDropDownView(int position, View cnvtView, ViewGroup prnt) {
            return getCustomView(position, cnvtView, prnt);
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent)
        {
            // convertView is not reused: each bind inflates a fresh row and attaches fresh
            // listeners, so nothing from an earlier row at this position carries over, and every
            // rebind costs a full inflate.
            LayoutInflater inflater = getActivity().getLayoutInflater();
            View rowView = inflater.inflate(R.layout.gradient_list_layout1, parent, false);
            fv = (TextView) rowView.findViewById(R.id.gradient_font1);
            // Final so the click listeners made below can reach this row's own check box.
            final CheckBox checkBox = (CheckBox) rowView.findViewById(R.id.gradient_checkbox1);


            // Only the row at selectedPosition is checked; the click handlers change
            // selectedPosition and call notifyDataSetChanged, which rebinds every row through this
            // line and so gives single-choice behaviour.
            checkBox.setChecked(position == selectedPosition);

            // The sample shows mainText's current text, but when changeTextField is empty the
            // placeholder replaces it, whatever mainText holds.
            fv.setText(addText.mainText.getText().toString());

            if (addText.changeTextField.getText().toString().length() == 0)
            {
                fv.setText("Your Name");
            }

            // The field keeps only the watcher of the latest bind: the one before it is removed, so
            // rebinds do not pile watchers up.
            addText.changeTextField.removeTextChangedListener(textWatcher);
            // New watcher for this bind, kept in the textWatcher field so the next bind can remove
            // it before adding its own.
            textWatcher = new TextWatcher()
            {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after)
                {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // Sets the sample from the field and then refreshes the list; the refresh
                    // rebinds the rows, and each rebind swaps this watcher for a new one and sets
                    // its row's text from mainText again.
                    fv.setText(addText.changeTextField.getText().toString());
                    gradientAdapter.notifyDataSetChanged();
                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Writes the field's text to fv once more after the edit has been applied to
                    // the Editable.
                    fv.setText(addText.changeTextField.getText().toString());
                }
            };
            addText.changeTextField.addTextChangedListener(textWatcher);

            // Row preview shaders. Each case matches, in colors and geometry, the shader the same
            // position applies to mainText in the two click listeners below and in the list's
            // item-click listener, so a preset has to be changed in all four switches together.
            switch (position)
            {
                case 0:
                    Shader shader = new LinearGradient(0, 0, 0, 50, new int[]{Color.DKGRAY, Color.CYAN}, new float[]{0, 1}, Shader.TileMode.MIRROR);
                    fv.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                    fv.getPaint().setShader(shader);
                    break;
                case 1:
                    Shader shader1 = new LinearGradient(0, 0, 0, 50, new int[]{Color.parseColor("#DD5E89"), Color.parseColor("#F7BB97")},
                            new float[]{0, 1}, Shader.TileMode.MIRROR);
                    fv.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                    fv.getPaint().setShader(shader1);
                    break;
                case 2:
                    Shader shader2 = new LinearGradient(0, 0, 0, 50, new int[]{Color.parseColor("#4CB8C4"), Color.parseColor("#3CD3AD")},
                            new float[]{0, 1}, Shader.TileMode.MIRROR);
                    fv.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                    fv.getPaint().setShader(shader2);
                    break;
                case 3:
                    Shader shader3 = new LinearGradient(0, 0, 0, 50, new int[]{Color.parseColor("#1D2B64"), Color.parseColor("#F8CDDA")},
                            new float[]{0, 1}, Shader.TileMode.MIRROR);
                    fv.setLayerType(View.LAYER_TYPE_NONE, null);
                    fv.getPaint().setShader(shader3);
                    break;
                case 4:
                    Shader shader4 = new RadialGradient(0, 0, 3, new int[]{Color.parseColor("#FF512F"), Color.parseColor("#F09819")},
                            new float[]{0, 1}, Shader.TileMode.MIRROR);
                    fv.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                    fv.getPaint().setShader(shader4);
                    break;
                case 5:
                    Shader shader5 = new RadialGradient(0, 0, 3, new int[]{Color.parseColor(myColorPalette[1]), Color.parseColor(myColorPalette[2])},
                            new float[]{0, 1}, Shader.TileMode.MIRROR);
                    fv.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                    fv.getPaint().setShader(shader5);
                    break;
                case 6:
                    Shader shader6 = new RadialGradient(0, 0, 3, new int[]{Color.parseColor(myColorPalette[3]), Color.parseColor(myColorPalette[4])},
                            new float[]{0, 1}, Shader.TileMode.MIRROR);
                    fv.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                    fv.getPaint().setShader(shader6);
                    break;
                case 7:
                    Shader shader7 = new RadialGradient(0, 0, 3, new int[]{Color.parseColor(myColorPalette[5]), Color.parseColor(myColorPalette[6])},
                            new float[]{0, 1}, Shader.TileMode.MIRROR);
                    fv.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                    fv.getPaint().setShader(shader7);
                    break;
                case 8:
                    Shader shader8 = new RadialGradient(0, 0, 3, new int[]{Color.parseColor(myColorPalette[12]), Color.parseColor(myColorPalette[8])},
                            new float[]{0, 1}, Shader.TileMode.MIRROR);
                    fv.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                    fv.getPaint().setShader(shader8);
                    break;
                case 9:
                    Shader shader9 = new RadialGradient(0, 0, 3, new int[]{Color.parseColor(myColorPalette[9]), Color.parseColor(myColorPalette[10])},
                            new float[]{0, 1}, Shader.TileMode.MIRROR);
                    fv.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                    fv.getPaint().setShader(shader9);
                    break;
            }

            // Tapping the sample text selects this row just as ticking its check box would.
            fv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clearing and then setting the box leaves it checked whatever it was before,
                    // so the branch below always runs for a text tap.
                    checkBox.setChecked(false);
                    checkBox.setChecked(true);
                    if (checkBox.isChecked())
                    {
                        Shader shader;
                        // Recorded before the switch so the refresh marks this row as the checked
                        // one.
                        selectedPosition = position;
                        switch (position)
                        {
                            case 0:
                                shader = new LinearGradient(0, 0, 0, 50, new int[]{Color.DKGRAY, Color.CYAN}, new float[]{0, 1}, Shader.TileMode.MIRROR);
                                addText.mainText.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                                addText.mainText.getPaint().setShader(shader);
                                addText.mainText.invalidate();
                                selectedPosition = 0;
                                // Case 0 redraws mainText and refreshes the list itself, then
                                // returns, so the notifyDataSetChanged after the switch is skipped
                                // for it; the other cases break and reach it.
                                notifyDataSetChanged();
                                return;
                            case 1:
                                shader = new LinearGradient(0, 0, 0, 50, new int[]{Color.parseColor("#DD5E89"), Color.parseColor("#F7BB97")},
                                        new float[]{0, 1}, Shader.TileMode.MIRROR);
                                addText.mainText.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                                addText.mainText.getPaint().setShader(shader);
                                break;
                            case 2:
                                shader = new LinearGradient(0, 0, 0, 50, new int[]{Color.parseColor("#4CB8C4"), Color.parseColor("#3CD3AD")},
                                        new float[]{0, 1}, Shader.TileMode.MIRROR);
                                addText.mainText.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                                addText.mainText.getPaint().setShader(shader);
                                break;
                            case 3:
                                shader = new LinearGradient(0, 0, 0, 50, new int[]{Color.parseColor("#1D2B64"), Color.parseColor("#F8CDDA")},
                                        new float[]{0, 1}, Shader.TileMode.MIRROR);
                                addText.mainText.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                                addText.mainText.getPaint().setShader(shader);
                                break;
                            case 4:
                                shader = new RadialGradient(0, 0, 3, new int[]{Color.parseColor("#FF512F"), Color.parseColor("#F09819")},
                                        new float[]{0, 1}, Shader.TileMode.MIRROR);
                                addText.mainText.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                                addText.mainText.getPaint().setShader(shader);
                                break;
                            case 5:
                                shader = new RadialGradient(0, 0, 3, new int[]{Color.parseColor(myColorPalette[1]), Color.parseColor(myColorPalette[2])},
                                        new float[]{0, 1}, Shader.TileMode.MIRROR);
                                addText.mainText.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                                addText.mainText.getPaint().setShader(shader);
                                break;
                            case 6:
                                shader = new RadialGradient(0, 0, 3, new int[]{Color.parseColor(myColorPalette[3]), Color.parseColor(myColorPalette[4])},
                                        new float[]{0, 1}, Shader.TileMode.MIRROR);
                                addText.mainText.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                                addText.mainText.getPaint().setShader(shader);
                                break;
                            case 7:
                                shader = new RadialGradient(0, 0, 3, new int[]{Color.parseColor(myColorPalette[5]), Color.parseColor(myColorPalette[6])},
                                        new float[]{0, 1}, Shader.TileMode.MIRROR);
                                addText.mainText.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                                addText.mainText.getPaint().setShader(shader);
                                break;
                            case 8:
                                shader = new RadialGradient(0, 0, 3, new int[]{Color.parseColor(myColorPalette[12]), Color.parseColor(myColorPalette[8])},
                                        new float[]{0, 1}, Shader.TileMode.MIRROR);
                                addText.mainText.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                                addText.mainText.getPaint().setShader(shader);
                                break;
                            case 9:
                                shader = new RadialGradient(0, 0, 3, new int[]{Color.parseColor(myColorPalette[9]), Color.parseColor(myColorPalette[10])},
                                        new float[]{0, 1}, Shader.TileMode.MIRROR);
                                addText.mainText.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                                addText.mainText.getPaint().setShader(shader);
                                break;

                        }
                    }
                    // Rebinds all rows so every check box follows the new selectedPosition.
                    notifyDataSetChanged();
                }
            });


            // CheckBox flips its checked state before this listener runs, so isChecked already
            // holds the new state.
            checkBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Unticking skips the switch: mainText keeps its shader and selectedPosition
                    // is unchanged, so the refresh draws this row checked again. With row 4
                    // selected, tapping its box unticks it, then notifyDataSetChanged rebinds row
                    // 4 with position == selectedPosition and it shows ticked.
                    if (checkBox.isChecked())
                    {
                        Shader shader;
                        selectedPosition = position;
                        switch (position)
                        {
                            case 0:
                                shader = new LinearGradient(0, 0, 0, 50, new int[]{Color.DKGRAY, Color.CYAN}, new float[]{0, 1}, Shader.TileMode.MIRROR);
                                addText.mainText.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                                addText.mainText.getPaint().setShader(shader);
                                addText.mainText.invalidate();
                                selectedPosition = 0;
                                notifyDataSetChanged();
                                return;
                            case 1:
                                shader = new LinearGradient(0, 0, 0, 50, new int[]{Color.parseColor("#DD5E89"), Color.parseColor("#F7BB97")},
                                        new float[]{0, 1}, Shader.TileMode.MIRROR);
                                addText.mainText.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                                addText.mainText.getPaint().setShader(shader);
                                break;
                            case 2:
                                shader = new LinearGradient(0, 0, 0, 50, new int[]{Color.parseColor("#4CB8C4"), Color.parseColor("#3CD3AD")},
                                        new float[]{0, 1}, Shader.TileMode.MIRROR);
                                addText.mainText.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                                addText.mainText.getPaint().setShader(shader);
                                break;
                            case 3:
                                shader = new LinearGradient(0, 0, 0, 50, new int[]{Color.parseColor("#1D2B64"), Color.parseColor("#F8CDDA")},
                                        new float[]{0, 1}, Shader.TileMode.MIRROR);
                                addText.mainText.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                                addText.mainText.getPaint().setShader(shader);
                                break;
                            case 4:
                                shader = new RadialGradient(0, 0, 3, new int[]{Color.parseColor("#FF512F"), Color.parseColor("#F09819")},
                                        new float[]{0, 1}, Shader.TileMode.MIRROR);
                                addText.mainText.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                                addText.mainText.getPaint().setShader(shader);
                                break;
                            case 5:
                                shader = new RadialGradient(0, 0, 3, new int[]{Color.parseColor(myColorPalette[1]), Color.parseColor(myColorPalette[2])},
                                        new float[]{0, 1}, Shader.TileMode.MIRROR);
                                addText.mainText.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                                addText.mainText.getPaint().setShader(shader);
                                break;
                            case 6:
                                shader = new RadialGradient(0, 0, 3, new int[]{Color.parseColor(myColorPalette[3]), Color.parseColor(myColorPalette[4])},
                                        new float[]{0, 1}, Shader.TileMode.MIRROR);
                                addText.mainText.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                                addText.mainText.getPaint().setShader(shader);
                                break;
                            case 7:
                                shader = new RadialGradient(0, 0, 3, new int[]{Color.parseColor(myColorPalette[5]), Color.parseColor(myColorPalette[6])},
                                        new float[]{0, 1}, Shader.TileMode.MIRROR);
                                addText.mainText.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                                addText.mainText.getPaint().setShader(shader);
                                break;
                            case 8:
                                shader = new RadialGradient(0, 0, 3, new int[]{Color.parseColor(myColorPalette[12]), Color.parseColor(myColorPalette[8])},
                                        new float[]{0, 1}, Shader.TileMode.MIRROR);
                                addText.mainText.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                                addText.mainText.getPaint().setShader(shader);
                                break;
                            case 9:
                                shader = new RadialGradient(0, 0, 3, new int[]{Color.parseColor(myColorPalette[9]), Color.parseColor(myColorPalette[10])},
                                        new float[]{0, 1}, Shader.TileMode.MIRROR);
                                addText.mainText.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                                addText.mainText.getPaint().setShader(shader);
                                break;

                        }
                    }
                    // Runs for both ticking and unticking, so the boxes are always redrawn from
                    // selectedPosition after a tap.
                    notifyDataSetChanged();
                }
            });
            return rowView;
        }
    }
}
