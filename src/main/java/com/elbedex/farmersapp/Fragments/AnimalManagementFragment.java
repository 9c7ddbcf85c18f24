/*
 * Shows the user's livestock as a two-level list: seven animal groups, each with sub-types, where
 * a sub-type row is flagged true when the user data saved under "user_data" holds a non-empty list
 * for it. onViewCreated loads that user data first, then prepareListData builds the header list
 * and the child map from it, and only then is the adapter created from both. Tapping a group
 * toggles it with an animation and collapses the group tapped before it, tracked in previousPos.
 * Tapping a child replaces the contents of container_layout with a matching detail fragment,
 * usually passing "animalCategory" and "animalType" strings. The back button pops the fragment
 * back stack.
 */
package com.elbedex.farmersapp.Fragments;

import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ExpandableListView;

import com.elbedex.farmersapp.Adapters.AnimalManagementAdapter;
import com.elbedex.farmersapp.R;
import com.elbedex.farmersapp.Utils.AnimatedExpandableListView;
import com.elbedex.farmersapp.Utils.GeneralFunctions;
import com.elbedex.farmersapp.Utils.Prefs;
import com.elbedex.farmersapp.WebServices.Pojo.PojoAnimal;
import com.elbedex.farmersapp.WebServices.Pojo.UserDetails;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AnimalManagementFragment extends Fragment implements View.OnClickListener {

    /**
     * The list widget supports animated expand and collapse; both click listeners call its
     * collapseGroupWithAnimation and expandGroupWithAnimation.
     */
    private AnimatedExpandableListView expandableListView;
    /**
     * Group headers, one per animal category; a header's index in this list is the group position
     * that onChildClick dispatches on.
     */
    List<PojoAnimal> listDataHeader;
    /**
     * Child rows keyed by group index 0 to 6; each key must match the position of its header in
     * listDataHeader, or a group would show another category's children.
     */
    HashMap<Integer, List<PojoAnimal>> listDataChild;
    Button btnBack;
    /**
     * Loaded in onViewCreated and read by prepareListData, so it must be assigned before that
     * method runs.
     */
    UserDetails userDetails;

    @Override
    public @Nullable View onCreateView(LayoutInflater inflater,
                                       @Nullable ViewGroup container,
                                       @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_animal_management, container, false);

    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        btnBack = (Button)view.findViewById(R.id.btnBack);
        btnBack.setOnClickListener(this);
        userDetails = Prefs.with(getContext()).getObject("user_data", UserDetails.class);
        DisplayMetrics metrics = new DisplayMetrics();
        // Full display width in pixels, used below to place the group indicator near the right
        // edge of the list.
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int width = metrics.widthPixels;
        prepareListData();
        expandableListView = (AnimatedExpandableListView)view.findViewById(R.id.expandableView);
        expandableListView.setAdapter(new AnimalManagementAdapter(getContext(), getFragmentManager(), listDataHeader, listDataChild));
        // Below API 18 only absolute bounds exist; from API 18 the relative version is used, which
        // follows the layout direction. In both cases the indicator sits between width minus the
        // converted 50 and width minus the converted 20; for example, if the helper returned 150
        // and 60 on a 1080-pixel screen, the bounds would be 930 to 1020.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
            expandableListView.setIndicatorBounds(width - GeneralFunctions.GetDipsFromPixel(
                            getContext(), 50),
                    width - GeneralFunctions.GetDipsFromPixel(getContext(),
                            20));
        } else {
            expandableListView.setIndicatorBoundsRelative(width
                            -  GeneralFunctions.GetDipsFromPixel(getContext(), 50),
                    width
                            -  GeneralFunctions.GetDipsFromPixel(getContext(), 20));
        }
        // Child rows get no indicator; only group rows show the custom drawable set on the next
        // line.
        expandableListView.setChildIndicator(null);
        expandableListView.setGroupIndicator(getResources().getDrawable(R.drawable.custom_expandable_indicator));
        expandableListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {


            // Toggles the tapped group with an animation, then collapses the previously tapped
            // group so that only one group stays open.
            @Override
            public boolean onGroupClick(ExpandableListView parent, View view, int groupPosition, long id) {
                // The group's current state decides the direction: an open group is collapsed, a
                // closed one is expanded.
                if (expandableListView.isGroupExpanded(groupPosition)) {
                    expandableListView.collapseGroupWithAnimation(groupPosition);

                } else {
                    expandableListView.expandGroupWithAnimation(groupPosition);
                }
                // keep only one group open at a time
                if (previousPos >= 0 && previousPos != groupPosition) {
                    // The previous group may already be closed, for example if the user collapsed
                    // it by tapping it again earlier. Trace: group 0 is open and group 2 is
                    // tapped, so group 2 expands, group 0 collapses, and previousPos becomes 2. If
                    // group 2 is tapped again, it collapses, and the previousPos != groupPosition
                    // check skips the second collapse.
                    if (expandableListView.isGroupExpanded(previousPos)) {
                        expandableListView.collapseGroupWithAnimation(previousPos);
                    }

                }
                // Remembered so the next tap on a different group can close this one.
                previousPos = groupPosition;
                // Returning true marks the click as handled, so the list does not run its own
                // expand or collapse on top of the animated one started above.
                return true;
            }
        });
        expandableListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

            // Opens a detail screen for the tapped sub-type. The (group, child) pairs mirror the
            // order in which prepareListData adds headers and children, so reordering either place
            // means updating both. A pair with no branch, such as group 2 child 3, does nothing.
            @Override
            public boolean onChildClick(ExpandableListView parent, View view, int groupPosition, int childPosition, long id) {
                // Group 0 is Cattle. Children 0 to 2 all open ShowCattleFragment and differ only
                // in the animalType string they pass.
                if (groupPosition == 0) {
                    if (childPosition == 0) {
                        ShowCattleFragment animalsFragment = new ShowCattleFragment();
                        Bundle bundle = new Bundle();
                        bundle.putString("animalCategory", "Cattle");
                        bundle.putString("animalType", "Bulls");
                        animalsFragment.setArguments(bundle);
                        // Builds a transaction that puts the new fragment into
                        // R.id.container_layout with an empty tag, then commits it. The last three
                        // arguments are passed unchanged in every branch of this listener. Trace:
                        // group 0, child 1 opens ShowCattleFragment with animalCategory "Cattle"
                        // and animalType "Cows".
                        GeneralFunctions.startFragmentTransaction(getFragmentManager(),
                                animalsFragment, "", R.id.container_layout, true,
                                true, 3).commit();
                    }
                    else if (childPosition == 1) {
                        ShowCattleFragment animalsFragment = new ShowCattleFragment();
                        Bundle bundle = new Bundle();
                        bundle.putString("animalCategory", "Cattle");
                        bundle.putString("animalType", "Cows");
                        animalsFragment.setArguments(bundle);
                        GeneralFunctions.startFragmentTransaction(getFragmentManager(),
                                animalsFragment, "", R.id.container_layout, true,
                                true, 3).commit();
                    }
                    else if (childPosition == 2) {
                        ShowCattleFragment animalsFragment = new ShowCattleFragment();
                        Bundle bundle = new Bundle();
                        bundle.putString("animalCategory", "Cattle");
                        bundle.putString("animalType", "Calves");
                        animalsFragment.setArguments(bundle);
                        GeneralFunctions.startFragmentTransaction(getFragmentManager(),
                                animalsFragment, "", R.id.container_layout, true,
                                true, 3).commit();
                    }
                    else if (childPosition == 3) {
                        // Market Cattle opens its own fragment class and, unlike its siblings,
                        // passes no arguments bundle.
                        ShowMarketCattleFragment animalsFragment = new ShowMarketCattleFragment();
                        GeneralFunctions.startFragmentTransaction(getFragmentManager(),
                                animalsFragment, "", R.id.container_layout, true,
                                true, 3).commit();
                    }
                }
                else if (groupPosition == 1) {
                    // Group 1 is Horses: Stallion, Gelding, Mare and Foal map to children 0 to 3,
                    // all shown by ShowHorsesFragment.
                    if (childPosition == 0) {
                        ShowHorsesFragment animalsFragment = new ShowHorsesFragment();
                        Bundle bundle = new Bundle();
                        bundle.putString("animalCategory", "Horses");
                        bundle.putString("animalType", "Stallion");
                        animalsFragment.setArguments(bundle);
                        GeneralFunctions.startFragmentTransaction(getFragmentManager(),
                                animalsFragment, "", R.id.container_layout, true,
                                true, 3).commit();
                    }
                    else if (childPosition == 1) {
                        ShowHorsesFragment animalsFragment = new ShowHorsesFragment();
                        Bundle bundle = new Bundle();
                        bundle.putString("animalCategory", "Horses");
                        bundle.putString("animalType", "Gelding");
                        animalsFragment.setArguments(bundle);
                        GeneralFunctions.startFragmentTransaction(getFragmentManager(),
                                animalsFragment, "", R.id.container_layout, true,
                                true, 3).commit();
                    }
                    else if (childPosition == 2) {
                        ShowHorsesFragment animalsFragment = new ShowHorsesFragment();
                        Bundle bundle = new Bundle();
                        bundle.putString("animalCategory", "Horses");
                        bundle.putString("animalType", "Mare");
                        animalsFragment.setArguments(bundle);
                        GeneralFunctions.startFragmentTransaction(getFragmentManager(),
                                animalsFragment, "", R.id.container_layout, true,
                                true, 3).commit();
                    }
                    else if (childPosition == 3) {
                        ShowHorsesFragment animalsFragment = new ShowHorsesFragment();
                        Bundle bundle = new Bundle();
                        bundle.putString("animalCategory", "Horses");
                        bundle.putString("animalType", "Foal");
                        animalsFragment.setArguments(bundle);
                        GeneralFunctions.startFragmentTransaction(getFragmentManager(),
                                animalsFragment, "", R.id.container_layout, true,
                                true, 3).commit();
                    }
                }
                else if (groupPosition == 2) {
                    // Group 2 is Pigs, with three children: Boars, Sows and Piglets.
                    if (childPosition == 0) {
                        ShowPigsFragment animalsFragment = new ShowPigsFragment();
                        Bundle bundle = new Bundle();
                        bundle.putString("animalCategory", "Pigs");
                        bundle.putString("animalType", "Boars");
                        animalsFragment.setArguments(bundle);
                        GeneralFunctions.startFragmentTransaction(getFragmentManager(),
                                animalsFragment, "", R.id.container_layout, true,
                                true, 3).commit();
                    }
                    else if (childPosition == 1) {
                        ShowPigsFragment animalsFragment = new ShowPigsFragment();
                        Bundle bundle = new Bundle();
                        bundle.putString("animalCategory", "Pigs");
                        bundle.putString("animalType", "Sows");
                        animalsFragment.setArguments(bundle);
                        GeneralFunctions.startFragmentTransaction(getFragmentManager(),
                                animalsFragment, "", R.id.container_layout, true,
                                true, 3).commit();
                    }
                    else if (childPosition == 2) {
                        ShowPigsFragment animalsFragment = new ShowPigsFragment();
                        Bundle bundle = new Bundle();
                        bundle.putString("animalCategory", "Pigs");
                        bundle.putString("animalType", "Piglets");
                        animalsFragment.setArguments(bundle);
                        GeneralFunctions.startFragmentTransaction(getFragmentManager(),
                                animalsFragment, "", R.id.container_layout, true,
                                true, 3).commit();
                    }
                }
                else if (groupPosition == 3) {
                    // Group 3 is Sheep. This matches listDataChild key 3, even though the Sheep
                    // child list is built last in prepareListData.
                    if (childPosition == 0) {
                        ShowSheepsFragment animalsFragment = new ShowSheepsFragment();
                        Bundle bundle = new Bundle();
                        bundle.putString("animalCategory", "Sheep");
                        bundle.putString("animalType", "Rams");
                        animalsFragment.setArguments(bundle);
                        GeneralFunctions.startFragmentTransaction(getFragmentManager(),
                                animalsFragment, "", R.id.container_layout, true,
                                true, 3).commit();
                    }
                    else if (childPosition == 1) {
                        ShowSheepsFragment animalsFragment = new ShowSheepsFragment();
                        Bundle bundle = new Bundle();
                        bundle.putString("animalCategory", "Sheep");
                        bundle.putString("animalType", "Ewes");
                        animalsFragment.setArguments(bundle);
                        GeneralFunctions.startFragmentTransaction(getFragmentManager(),
                                animalsFragment, "", R.id.container_layout, true,
                                true, 3).commit();
                    }
                    else if (childPosition == 2) {
                        ShowSheepsFragment animalsFragment = new ShowSheepsFragment();
                        Bundle bundle = new Bundle();
                        bundle.putString("animalCategory", "Sheep");
                        bundle.putString("animalType", "Lambs");
                        animalsFragment.setArguments(bundle);
                        GeneralFunctions.startFragmentTransaction(getFragmentManager(),
                                animalsFragment, "", R.id.container_layout, true,
                                true, 3).commit();
                    }
                }
                else if (groupPosition == 4) {
                    // Group 4 is Goats. Buck and Doe (children 0 and 1) open
                    // ShowGoatProductFragment, while Kid (child 2) opens ShowGoatsFragment.
                    if (childPosition == 0) {
                        ShowGoatProductFragment animalsFragment = new ShowGoatProductFragment();
                        Bundle bundle = new Bundle();
                        bundle.putString("animalCategory", "Goats");
                        bundle.putString("animalType", "Buck");
                        animalsFragment.setArguments(bundle);
                        GeneralFunctions.startFragmentTransaction(getFragmentManager(),
                                animalsFragment, "", R.id.container_layout, true,
                                true, 3).commit();
                    }
                    else if (childPosition == 1) {
                        ShowGoatProductFragment animalsFragment = new ShowGoatProductFragment();
                        Bundle bundle = new Bundle();
                        bundle.putString("animalCategory", "Goats");
                        bundle.putString("animalType", "Doe");
                        animalsFragment.setArguments(bundle);
                        GeneralFunctions.startFragmentTransaction(getFragmentManager(),
                                animalsFragment, "", R.id.container_layout, true,
                                true, 3).commit();
                    }
                    else if (childPosition == 2) {
                        ShowGoatsFragment animalsFragment = new ShowGoatsFragment();
                        Bundle bundle = new Bundle();
                        bundle.putString("animalCategory", "Goats");
                        bundle.putString("animalType", "Kid");
                        animalsFragment.setArguments(bundle);
                        GeneralFunctions.startFragmentTransaction(getFragmentManager(),
                                animalsFragment, "", R.id.container_layout, true,
                                true, 3).commit();
                    }
                }
                else if (groupPosition == 5) {
                    // Group 5 is Chickens. Roosters and Hens share ShowChickenFragment; Harvest
                    // and EggCount each open a separate fragment class, still passing the category
                    // and type strings.
                    if (childPosition == 0) {
                        ShowChickenFragment animalsFragment = new ShowChickenFragment();
                        Bundle bundle = new Bundle();
                        bundle.putString("animalCategory", "Chickens");
                        bundle.putString("animalType", "Roosters");
                        animalsFragment.setArguments(bundle);
                        GeneralFunctions.startFragmentTransaction(getFragmentManager(),
                                animalsFragment, "", R.id.container_layout, true,
                                true, 3).commit();
                    }
                    else if (childPosition == 1) {
                        ShowChickenFragment animalsFragment = new ShowChickenFragment();
                        Bundle bundle = new Bundle();
                        bundle.putString("animalCategory", "Chickens");
                        bundle.putString("animalType", "Hens");
                        animalsFragment.setArguments(bundle);
                        GeneralFunctions.startFragmentTransaction(getFragmentManager(),
                                animalsFragment, "", R.id.container_layout, true,
                                true, 3).commit();
                    }
                    else if (childPosition == 2) {
                        ShowHarvestChickFragment animalsFragment = new ShowHarvestChickFragment();
                        Bundle bundle = new Bundle();
                        bundle.putString("animalCategory", "Chickens");
                        bundle.putString("animalType", "Harvest");
                        animalsFragment.setArguments(bundle);
                        GeneralFunctions.startFragmentTransaction(getFragmentManager(),
                                animalsFragment, "", R.id.container_layout, true,
                                true, 3).commit();
                    }
                    else if (childPosition == 3) {
                        ShowEggCountFragment animalsFragment = new ShowEggCountFragment();
                        Bundle bundle = new Bundle();
                        bundle.putString("animalCategory", "Chickens");
                        bundle.putString("animalType", "EggCount");
                        animalsFragment.setArguments(bundle);
                        GeneralFunctions.startFragmentTransaction(getFragmentManager(),
                                animalsFragment, "", R.id.container_layout, true,
                                true, 3).commit();
                    }
                }
                else if (groupPosition == 6) {
                    // Group 6 is Turkeys: Tom, Hen and Poult, all shown by ShowTurkeyFragment.
                    if (childPosition == 0) {
                        ShowTurkeyFragment animalsFragment = new ShowTurkeyFragment();
                        Bundle bundle = new Bundle();
                        bundle.putString("animalCategory", "Turkeys");
                        bundle.putString("animalType", "Tom");
                        animalsFragment.setArguments(bundle);
                        GeneralFunctions.startFragmentTransaction(getFragmentManager(),
                                animalsFragment, "", R.id.container_layout, true,
                                true, 3).commit();
                    }
                    else if (childPosition == 1) {
                        ShowTurkeyFragment animalsFragment = new ShowTurkeyFragment();
                        Bundle bundle = new Bundle();
                        bundle.putString("animalCategory", "Turkeys");
                        bundle.putString("animalType", "Hen");
                        animalsFragment.setArguments(bundle);
                        GeneralFunctions.startFragmentTransaction(getFragmentManager(),
                                animalsFragment, "", R.id.container_layout, true,
                                true, 3).commit();
                    }
                    else if (childPosition == 2) {
                        ShowTurkeyFragment animalsFragment = new ShowTurkeyFragment();
                        Bundle bundle = new Bundle();
                        bundle.putString("animalCategory", "Turkeys");
                        bundle.putString("animalType", "Poult");
                        animalsFragment.setArguments(bundle);
                        GeneralFunctions.startFragmentTransaction(getFragmentManager(),
                                animalsFragment, "", R.id.container_layout, true,
                                true, 3).commit();
                    }
                }
                // The listener returns false for every child click, including those that opened a
                // fragment.
                return false;
            }
        });
    }

    /**
     * -1 means no group has been tapped yet; the previousPos >= 0 guard in onGroupClick skips the
     * collapse in that case. The field lives on the fragment instance, so it keeps its value if
     * the view is rebuilt. In that case the isGroupExpanded check simply skips collapsing a group
     * that is no longer open.
     */
    int previousPos = -1;

    /**
     * Rebuilds both collections from scratch on each call. Headers are always created with flag
     * false. Each child's flag is true only when the matching userDetails list is non-null and has
     * at least one entry, so a null list and an empty list both give false.
     */
    private void prepareListData() {
        listDataHeader = new ArrayList<>();
        listDataChild = new HashMap<Integer, List<PojoAnimal>>();

        // This insertion order fixes the group positions 0 to 6 that onChildClick and the
        // listDataChild keys depend on.
        listDataHeader.add(new PojoAnimal("Cattle", false));
        listDataHeader.add(new PojoAnimal("Horses", false));
        listDataHeader.add(new PojoAnimal("Pigs", false));
        listDataHeader.add(new PojoAnimal("Sheep", false));
        listDataHeader.add(new PojoAnimal("Goats", false));
        listDataHeader.add(new PojoAnimal("Chickens", false));
        listDataHeader.add(new PojoAnimal("Turkeys", false));

        // Cattle children are added in the order Bulls, Cows, Calves, Market Cattle, giving child
        // positions 0 to 3 as used in onChildClick.
        List<PojoAnimal> Cattle = new ArrayList<PojoAnimal>();
        // Trace: if getBulls returns a list with two entries, the row becomes ("Bulls", true); if
        // it returns null or an empty list, the row becomes ("Bulls", false). The null check runs
        // first, so size() is only called on a non-null list.
        if (userDetails.getBulls() != null && userDetails.getBulls().size() != 0) {
            Cattle.add(new PojoAnimal("Bulls", true));
        }
        else {
            Cattle.add(new PojoAnimal("Bulls", false));
        }
        if (userDetails.getCows() != null && userDetails.getCows().size() != 0) {
            Cattle.add(new PojoAnimal("Cows", true));
        }
        else {
            Cattle.add(new PojoAnimal("Cows", false));
        }

        // The data comes from getCalfes, but the row label is "Calves".
        if (userDetails.getCalfes() != null && userDetails.getCalfes().size() != 0) {
            Cattle.add(new PojoAnimal("Calves", true));
        }
        else {
            Cattle.add(new PojoAnimal("Calves", false));
        }
        if (userDetails.getMarketCattle() != null && userDetails.getMarketCattle().size() != 0) {
            Cattle.add(new PojoAnimal("Market Cattle", true));
        }
        else {
            Cattle.add(new PojoAnimal("Market Cattle", false));
        }

        // Horse children at positions 0 to 3, each flagged from the user's list for that horse
        // type.
        List<PojoAnimal> Horses = new ArrayList<PojoAnimal>();
        if (userDetails.getStallion() != null && userDetails.getStallion().size() != 0) {
            Horses.add(new PojoAnimal("Stallion", true));
        }
        else {
            Horses.add(new PojoAnimal("Stallion", false));
        }
        if (userDetails.getGelding() != null && userDetails.getGelding().size() != 0) {
            Horses.add(new PojoAnimal("Gelding", true));
        }
        else {
            Horses.add(new PojoAnimal("Gelding", false));
        }
        if (userDetails.getMare() != null && userDetails.getMare().size() != 0) {
            Horses.add(new PojoAnimal("Mare", true));
        }
        else {
            Horses.add(new PojoAnimal("Mare", false));
        }
        if (userDetails.getFoal() != null && userDetails.getFoal().size() != 0) {
            Horses.add(new PojoAnimal("Foal", true));
        }
        else {
            Horses.add(new PojoAnimal("Foal", false));
        }
        // Pig children at positions 0 to 2.
        List<PojoAnimal> Pigs = new ArrayList<PojoAnimal>();
        if (userDetails.getBoars() != null && userDetails.getBoars().size() != 0) {
            Pigs.add(new PojoAnimal("Boars", true));
        }
        else {
            Pigs.add(new PojoAnimal("Boars", false));
        }
        if (userDetails.getSows() != null && userDetails.getSows().size() != 0) {
            Pigs.add(new PojoAnimal("Sows", true));
        }
        else {
            Pigs.add(new PojoAnimal("Sows", false));
        }
        if (userDetails.getPiglets() != null && userDetails.getPiglets().size() != 0) {
            Pigs.add(new PojoAnimal("Piglets", true));
        }
        else {
            Pigs.add(new PojoAnimal("Piglets", false));
        }

        // Goat row labels do not match their getter names: Buck is flagged from getGoatMeat, Doe
        // from getGoatMilk, and Kid from getGoats.
        List<PojoAnimal> Goats = new ArrayList<PojoAnimal>();
        if (userDetails.getGoatMeat() != null && userDetails.getGoatMeat().size() != 0) {
            Goats.add(new PojoAnimal("Buck", true));
        }
        else {
            Goats.add(new PojoAnimal("Buck", false));
        }
        if (userDetails.getGoatMilk() != null && userDetails.getGoatMilk().size() != 0) {
            Goats.add(new PojoAnimal("Doe", true));
        }
        else {
            Goats.add(new PojoAnimal("Doe", false));
        }
        if (userDetails.getGoats() != null && userDetails.getGoats().size() != 0) {
            Goats.add(new PojoAnimal("Kid", true));
        }
        else {
            Goats.add(new PojoAnimal("Kid", false));
        }

        // The Hens row is flagged from getChickens, and the Harvest row from getHarvestEgg; the
        // labels "Harvest" and "EggCount" match the animalType strings sent by onChildClick.
        List<PojoAnimal> Chickens = new ArrayList<PojoAnimal>();
        if (userDetails.getRoosters() != null && userDetails.getRoosters().size() != 0) {
            Chickens.add(new PojoAnimal("Roosters", true));
        }
        else {
            Chickens.add(new PojoAnimal("Roosters", false));
        }
        if (userDetails.getChickens() != null && userDetails.getChickens().size() != 0) {
            Chickens.add(new PojoAnimal("Hens", true));
        }
        else {
            Chickens.add(new PojoAnimal("Hens", false));
        }
        if (userDetails.getHarvestEgg() != null && userDetails.getHarvestEgg().size() != 0) {
            Chickens.add(new PojoAnimal("Harvest", true));
        }
        else {
            Chickens.add(new PojoAnimal("Harvest", false));
        }
        if (userDetails.getEggCount() != null && userDetails.getEggCount().size() != 0) {
            Chickens.add(new PojoAnimal("EggCount", true));
        }
        else {
            Chickens.add(new PojoAnimal("EggCount", false));
        }

        // Turkey children are at positions 0 to 2: Tom, Hen and Poult.
        List<PojoAnimal> Turkey = new ArrayList<PojoAnimal>();
        if (userDetails.getTom() != null && userDetails.getTom().size() != 0) {
            Turkey.add(new PojoAnimal("Tom", true));
        }
        else {
            Turkey.add(new PojoAnimal("Tom", false));
        }
        if (userDetails.getHen() != null && userDetails.getHen().size() != 0) {
            Turkey.add(new PojoAnimal("Hen", true));
        }
        else {
            Turkey.add(new PojoAnimal("Hen", false));
        }
        if (userDetails.getPoult() != null && userDetails.getPoult().size() != 0) {
            Turkey.add(new PojoAnimal("Poult", true));
        }
        else {
            Turkey.add(new PojoAnimal("Poult", false));
        }

        // Built after Turkey but stored under key 3 below, which matches the Sheep header at index
        // 3.
        List<PojoAnimal> Sheeps = new ArrayList<PojoAnimal>();
        if (userDetails.getRams() != null && userDetails.getRams().size() != 0) {
            Sheeps.add(new PojoAnimal("Rams", true));
        }
        else {
            Sheeps.add(new PojoAnimal("Rams", false));
        }
        if (userDetails.getEwes() != null && userDetails.getEwes().size() != 0) {
            Sheeps.add(new PojoAnimal("Ewes", true));
        }
        else {
            Sheeps.add(new PojoAnimal("Ewes", false));
        }
        if (userDetails.getLambs() != null && userDetails.getLambs().size() != 0) {
            Sheeps.add(new PojoAnimal("Lambs", true));
        }
        else {
            Sheeps.add(new PojoAnimal("Lambs", false));
        }

        // Integer keys are autoboxed; each key must equal its category's header index so the
        // adapter pairs headers with the right child lists.
        listDataChild.put(0, Cattle);
        listDataChild.put(1, Horses);
        listDataChild.put(2, Pigs);
        listDataChild.put(3, Sheeps);
        listDataChild.put(4, Goats);
        listDataChild.put(5, Chickens);
        listDataChild.put(6, Turkey);

    }

    @Override
    public void onClick(View view) {
        // Compared by identity; btnBack is the only view registered with this listener.
        if (view == btnBack) {
            // Pops the top entry off the fragment back stack, returning to whatever screen added
            // this fragment; if the stack is empty, nothing is popped.
            getFragmentManager().popBackStack();
        }
    }
}
