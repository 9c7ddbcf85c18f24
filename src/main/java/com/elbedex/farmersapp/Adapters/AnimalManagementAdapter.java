/*
 * Drives a two-level animated expandable list for animal management, where each group row shows a
 * category title from a header PojoAnimal and each child row shows a subtype with either an arrow
 * (already added) or an Add button. Headers come from a list indexed by group position, and
 * children come from a map keyed by that same integer position, so both must be filled in the same
 * order. Tapping Add builds the entry fragment chosen by the hard-coded pair of group and child
 * positions, passes category and type strings in a Bundle where that form takes them, and shows it
 * in R.id.container_layout through GeneralFunctions. Because the choice rests on positions rather
 * than on the PojoAnimal data, reordering the lists changes which form opens.
 */
package com.elbedex.farmersapp.Adapters;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.elbedex.farmersapp.Fragments.AddCattleFragment;
import com.elbedex.farmersapp.Fragments.AddChickensFragment;
import com.elbedex.farmersapp.Fragments.AddEggCountFragment;
import com.elbedex.farmersapp.Fragments.AddGoatFragment;
import com.elbedex.farmersapp.Fragments.AddGoatMeatFragment;
import com.elbedex.farmersapp.Fragments.AddGoatMilkFragment;
import com.elbedex.farmersapp.Fragments.AddHarvestChicks;
import com.elbedex.farmersapp.Fragments.AddHorsesFragment;
import com.elbedex.farmersapp.Fragments.AddMarketCattleFragment;
import com.elbedex.farmersapp.Fragments.AddPigFragment;
import com.elbedex.farmersapp.Fragments.AddSheepFragment;
import com.elbedex.farmersapp.Fragments.AddTurkeyFragment;
import com.elbedex.farmersapp.R;
import com.elbedex.farmersapp.Utils.AnimatedExpandableListView;
import com.elbedex.farmersapp.Utils.GeneralFunctions;
import com.elbedex.farmersapp.WebServices.Pojo.PojoAnimal;

import java.util.HashMap;
import java.util.List;

/**
 * Extends the adapter from the project's AnimatedExpandableListView, so child rows are supplied
 * through getRealChildView and getRealChildrenCount rather than the plain getChildView and
 * getChildrenCount.
 */
public class AnimalManagementAdapter extends AnimatedExpandableListView.AnimatedExpandableListAdapter{

	/**
	 * Used only to obtain the LayoutInflater system service when a row has to be inflated.
	 */
	private Context context;
	private List<PojoAnimal> _listDataHeader; // header titles
	// child data keyed by group position
	private HashMap<Integer, List<PojoAnimal>> _listDataChild;
	/**
	 * Passed to every fragment transaction started from an Add button, so it must belong to the
	 * screen that holds R.id.container_layout.
	 */
	FragmentManager fragmentManager;
 
	/**
	 * Stores the caller's list and map references as given, so the header list and the child map
	 * must describe the same groups in the same order.
	 */
	public AnimalManagementAdapter(Context context, FragmentManager fragmentManager, List<PojoAnimal> listDataHeader,
			HashMap<Integer, List<PojoAnimal>> listChildData) {
		this.context = context;
		this._listDataHeader = listDataHeader;
		this.fragmentManager=fragmentManager;
		this._listDataChild = listChildData;
	}
 
	@Override
	public Object getChild(int groupPosition, int childPosititon) {
		// HashMap.get returns null for a missing key, so every group position from 0 to
		// getGroupCount() - 1 needs a map entry or this throws a NullPointerException.
		return this._listDataChild.get(groupPosition).get(childPosititon);
	}
 
	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// Ids are plain positions, which matches hasStableIds returning false.
		return childPosition;
	}
 
	@Override
	public View getRealChildView(final int groupPosition, final int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		PojoAnimal childAnimal = (PojoAnimal) getChild(groupPosition, childPosition);
 
		// Rows are recycled, so a new list_item is inflated only when no old view is offered, and
		// every field below is rewritten on each bind.
		if (convertView == null) {
			LayoutInflater infalInflater = (LayoutInflater) this.context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = infalInflater.inflate(R.layout.list_item, null);
		}
 
		TextView txtListChild = (TextView) convertView
				.findViewById(R.id.tvSubTittle);
		ImageView imgArrow = (ImageView) convertView
				.findViewById(R.id.imgArrow);
		Button btnAdd=(Button)convertView.findViewById(R.id.btnAdd);
		txtListChild.setText(childAnimal.getAnimaltype());

		// Added subtypes show the arrow and hide the Add button, and others do the reverse;
		// INVISIBLE rather than GONE keeps the button's space so row layout stays the same either
		// way.
		if(childAnimal.getAdded()){
			imgArrow.setVisibility(View.VISIBLE);
			btnAdd.setVisibility(View.INVISIBLE);
		}else {
			imgArrow.setVisibility(View.INVISIBLE);
			btnAdd.setVisibility(View.VISIBLE);
		}

		// The listener is replaced on every bind so a recycled row's button uses this row's final
		// groupPosition and childPosition, not those of the row it last showed.
		btnAdd.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Group positions map to Cattle (0), Horses (1), Pigs (2), Sheep (3), Goats (4),
				// Chickens (5) and Turkey (6); for example group 0, child 2 opens
				// AddCattleFragment with "Cattle" and "Calves". Any pair not matched below does
				// nothing on click.
				if(groupPosition==0){
					if(childPosition==0){
						AddCattleFragment cattleFragment=new AddCattleFragment();
						Bundle bundle=new Bundle();
						bundle.putString("animalCategory","Cattle");
						bundle.putString("animalType","Bulls");
						cattleFragment.setArguments(bundle);
						// GeneralFunctions builds the transaction and it is committed at once;
						// every branch passes the same container and the same trailing arguments,
						// changing only the fragment.
						GeneralFunctions.startFragmentTransaction(fragmentManager, cattleFragment, "", R.id.container_layout, true, true, 3).commit();
					}else if(childPosition==1){
						AddCattleFragment cattleFragment=new AddCattleFragment();
						Bundle bundle=new Bundle();
						bundle.putString("animalCategory","Cattle");
						bundle.putString("animalType","Cows");
						cattleFragment.setArguments(bundle);
						GeneralFunctions.startFragmentTransaction(fragmentManager, cattleFragment, "", R.id.container_layout, true, true, 3).commit();
					}else if(childPosition==2){
						AddCattleFragment cattleFragment=new AddCattleFragment();
						Bundle bundle=new Bundle();
						bundle.putString("animalCategory","Cattle");
						bundle.putString("animalType","Calves");
						cattleFragment.setArguments(bundle);
						GeneralFunctions.startFragmentTransaction(fragmentManager, cattleFragment, "", R.id.container_layout, true, true, 3).commit();
					}else if(childPosition==3){
						// The fourth cattle entry opens a separate market form and gets an empty
						// Bundle, with no animalCategory or animalType keys.
						AddMarketCattleFragment cattleFragment=new AddMarketCattleFragment();
						Bundle bundle=new Bundle();
						cattleFragment.setArguments(bundle);
						GeneralFunctions.startFragmentTransaction(fragmentManager, cattleFragment, "", R.id.container_layout, true, true, 3).commit();
					}
				}
				else if(groupPosition==1) {
					if(childPosition==0){
						// All four horse subtypes share AddHorsesFragment and differ only in the
						// animalType string.
						AddHorsesFragment fragment=new AddHorsesFragment();
						Bundle bundle=new Bundle();
						bundle.putString("animalCategory","Horses");
						bundle.putString("animalType","Stallion");
						fragment.setArguments(bundle);
						GeneralFunctions.startFragmentTransaction(fragmentManager, fragment, "", R.id.container_layout, true, true, 3).commit();
					}else if(childPosition==1){
						AddHorsesFragment fragment=new AddHorsesFragment();
						Bundle bundle=new Bundle();
						bundle.putString("animalCategory","Horses");
						bundle.putString("animalType","Gelding");
						fragment.setArguments(bundle);
						GeneralFunctions.startFragmentTransaction(fragmentManager, fragment, "", R.id.container_layout, true, true, 3).commit();
					}else if(childPosition==2){
						AddHorsesFragment fragment=new AddHorsesFragment();
						Bundle bundle=new Bundle();
						bundle.putString("animalCategory","Horses");
						bundle.putString("animalType","Mare");
						fragment.setArguments(bundle);
						GeneralFunctions.startFragmentTransaction(fragmentManager, fragment, "", R.id.container_layout, true, true, 3).commit();
					}else if(childPosition==3){
						AddHorsesFragment fragment=new AddHorsesFragment();
						Bundle bundle=new Bundle();
						bundle.putString("animalCategory","Horses");
						bundle.putString("animalType","Foal");
						fragment.setArguments(bundle);
						GeneralFunctions.startFragmentTransaction(fragmentManager, fragment, "", R.id.container_layout, true, true, 3).commit();
					}
				}else if(groupPosition==2){
					if(childPosition==0){
						// Pig subtypes share one fragment, with animalType set to Boars, Sows or
						// Piglets by child position.
						AddPigFragment fragment=new AddPigFragment();
						Bundle bundle=new Bundle();
						bundle.putString("animalCategory","Pigs");
						bundle.putString("animalType","Boars");
						fragment.setArguments(bundle);
						GeneralFunctions.startFragmentTransaction(fragmentManager, fragment, "", R.id.container_layout, true, true, 3).commit();
					}else if(childPosition==1){
						AddPigFragment fragment=new AddPigFragment();
						Bundle bundle=new Bundle();
						bundle.putString("animalCategory","Pigs");
						bundle.putString("animalType","Sows");
						fragment.setArguments(bundle);
						GeneralFunctions.startFragmentTransaction(fragmentManager, fragment, "", R.id.container_layout, true, true, 3).commit();
					}else if(childPosition==2){
						AddPigFragment fragment=new AddPigFragment();
						Bundle bundle=new Bundle();
						bundle.putString("animalCategory","Pigs");
						bundle.putString("animalType","Piglets");
						fragment.setArguments(bundle);
						GeneralFunctions.startFragmentTransaction(fragmentManager, fragment, "", R.id.container_layout, true, true, 3).commit();
					}
				}else if(groupPosition==3){
					if(childPosition==0){
						// Sheep subtypes share one fragment, with the category string passed
						// exactly as written here.
						AddSheepFragment fragment=new AddSheepFragment();
						Bundle bundle=new Bundle();
						bundle.putString("animalCategory","Sheeps");
						bundle.putString("animalType","Rams");
						fragment.setArguments(bundle);
						GeneralFunctions.startFragmentTransaction(fragmentManager, fragment, "", R.id.container_layout, true, true, 3).commit();
					}else if(childPosition==1){
						AddSheepFragment fragment=new AddSheepFragment();
						Bundle bundle=new Bundle();
						bundle.putString("animalCategory","Sheeps");
						bundle.putString("animalType","Ewes");
						fragment.setArguments(bundle);
						GeneralFunctions.startFragmentTransaction(fragmentManager, fragment, "", R.id.container_layout, true, true, 3).commit();
					}else if(childPosition==2){
						AddSheepFragment fragment=new AddSheepFragment();
						Bundle bundle=new Bundle();
						bundle.putString("animalCategory","Sheeps");
						bundle.putString("animalType","Lambs");
						fragment.setArguments(bundle);
						GeneralFunctions.startFragmentTransaction(fragmentManager, fragment, "", R.id.container_layout, true, true, 3).commit();
					}
				}else if(groupPosition==4){
					if(childPosition==0) {
						// Goat subtypes each open a different fragment: child 0 the meat form,
						// child 1 the milk form and child 2 the general goat form, though all
						// three still receive category and type.
						AddGoatMeatFragment fragment=new AddGoatMeatFragment();
						Bundle bundle=new Bundle();
						bundle.putString("animalCategory","Goats");
						bundle.putString("animalType","Buck");
						fragment.setArguments(bundle);
						GeneralFunctions.startFragmentTransaction(fragmentManager, fragment, "", R.id.container_layout, true, true, 3).commit();
					}else if(childPosition==1){
						AddGoatMilkFragment fragment=new AddGoatMilkFragment();
						Bundle bundle=new Bundle();
						bundle.putString("animalCategory","Goats");
						bundle.putString("animalType","Doe");
						fragment.setArguments(bundle);
						GeneralFunctions.startFragmentTransaction(fragmentManager, fragment, "", R.id.container_layout, true, true, 3).commit();
					}else if(childPosition==2){
						AddGoatFragment fragment=new AddGoatFragment();
						Bundle bundle=new Bundle();
						bundle.putString("animalCategory","Goats");
						bundle.putString("animalType","Kid");
						fragment.setArguments(bundle);
						GeneralFunctions.startFragmentTransaction(fragmentManager, fragment, "", R.id.container_layout, true, true, 3).commit();
					}
				}else if(groupPosition==5){
					if(childPosition==0) {
						// The first two chicken entries share AddChickensFragment and differ only
						// in animalType.
						AddChickensFragment fragment=new AddChickensFragment();
						Bundle bundle=new Bundle();
						bundle.putString("animalCategory","Chickens");
						bundle.putString("animalType","Roosters");
						fragment.setArguments(bundle);
						GeneralFunctions.startFragmentTransaction(fragmentManager, fragment, "", R.id.container_layout, true, true, 3).commit();
					}else if(childPosition==1){
						AddChickensFragment fragment=new AddChickensFragment();
						Bundle bundle=new Bundle();
						bundle.putString("animalCategory","Chickens");
						bundle.putString("animalType","Hens");
						fragment.setArguments(bundle);
						GeneralFunctions.startFragmentTransaction(fragmentManager, fragment, "", R.id.container_layout, true, true, 3).commit();
					}else if(childPosition==2){
						// The chick-harvest and egg-count forms are shown with no arguments set at
						// all.
						AddHarvestChicks fragment=new AddHarvestChicks();
						GeneralFunctions.startFragmentTransaction(fragmentManager, fragment, "", R.id.container_layout, true, true, 3).commit();
					}else if(childPosition==3){
						AddEggCountFragment fragment=new AddEggCountFragment();
						GeneralFunctions.startFragmentTransaction(fragmentManager, fragment, "", R.id.container_layout, true, true, 3).commit();
					}
				}else if(groupPosition==6){
					if(childPosition==0) {
						// All three turkey subtypes share AddTurkeyFragment and differ only in
						// animalType.
						AddTurkeyFragment fragment=new AddTurkeyFragment();
						Bundle bundle=new Bundle();
						bundle.putString("animalCategory","Turkey");
						bundle.putString("animalType","Tom");
						fragment.setArguments(bundle);
						GeneralFunctions.startFragmentTransaction(fragmentManager, fragment, "", R.id.container_layout, true, true, 3).commit();
					}else if(childPosition==1){
						AddTurkeyFragment fragment=new AddTurkeyFragment();
						Bundle bundle=new Bundle();
						bundle.putString("animalCategory","Turkey");
						bundle.putString("animalType","Hen");
						fragment.setArguments(bundle);
						GeneralFunctions.startFragmentTransaction(fragmentManager, fragment, "", R.id.container_layout, true, true, 3).commit();
					}else if(childPosition==2){
						AddTurkeyFragment fragment=new AddTurkeyFragment();
						Bundle bundle=new Bundle();
						bundle.putString("animalCategory","Turkey");
						bundle.putString("animalType","Poult");
						fragment.setArguments(bundle);
						GeneralFunctions.startFragmentTransaction(fragmentManager, fragment, "", R.id.container_layout, true, true, 3).commit();
					}
				}
			}
		});
		return convertView;
	}
 
	@Override
	public int getRealChildrenCount(int groupPosition) {
		// Child counts come from the map entry for the group, so the same missing-key rule as
		// getChild applies.
		return this._listDataChild.get(groupPosition).size();
	}
 
	@Override
	public Object getGroup(int groupPosition) {
		return this._listDataHeader.get(groupPosition);
	}
 
	@Override
	public int getGroupCount() {
		// The header list alone sets the number of groups; the child map is not consulted here.
		return this._listDataHeader.size();
	}
 
	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}
 
	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		// Group rows show only the header's animal type text; isExpanded does not change the view.
		PojoAnimal groupAnimal = (PojoAnimal) getGroup(groupPosition);
		if (convertView == null) {
			LayoutInflater infalInflater = (LayoutInflater) this.context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = infalInflater.inflate(R.layout.list_group, null);
		}
 
		TextView lblListHeader = (TextView) convertView
				.findViewById(R.id.tvTittle);
		lblListHeader.setText(groupAnimal.getAnimaltype());
 
		return convertView;
	}
 
	@Override
	public boolean hasStableIds() {
		// Ids are derived from positions, so they are not stable across data changes.
		return false;
	}
 
	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		// Returning true lets child rows take clicks, separate from the Add button's own listener.
		return true;
	}
}
