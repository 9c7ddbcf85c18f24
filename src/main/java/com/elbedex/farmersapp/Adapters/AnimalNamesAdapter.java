/*
 * Binds a RecyclerView of PojoGetAnimalData rows, each showing the animal tag, a server image, a
 * radio button marking membership in the selected list and a Select button. Selection is not
 * handled here: the button broadcasts the row position locally, and the caller sends updated lists
 * back through notifyAdapter.
 */
package com.elbedex.farmersapp.Adapters;

import com.elbedex.farmersapp.WebServices.WebUtils.RestClient;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.TextView;

import com.elbedex.farmersapp.R;
import com.elbedex.farmersapp.WebServices.Pojo.PojoGetAnimalData;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

public class AnimalNamesAdapter extends RecyclerView.Adapter<AnimalNamesAdapter.MyViewHolder> {
    /**
     * The empty list is replaced by the constructor, so it only matters if that assignment is
     * given null.
     */
    List<PojoGetAnimalData> animalNames= new ArrayList<>();
    Activity activity;
    List<PojoGetAnimalData> selectedAnimals;
    public AnimalNamesAdapter(Activity activity, List<PojoGetAnimalData> animals, List<PojoGetAnimalData> selectedAnimals) {
        this.activity=activity;
        animalNames = animals;
        this.selectedAnimals=selectedAnimals;

    }
    /**
     * Swaps both list references and rebinds every row, since no finer change notification is
     * issued.
     */
    public void notifyAdapter(List<PojoGetAnimalData> animals, List<PojoGetAnimalData> selectedAnimals){
        animalNames = animals;
        this.selectedAnimals=selectedAnimals;
        notifyDataSetChanged();
    }

    @Override
    public AnimalNamesAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_animal_names, parent, false);
        MyViewHolder vh = new MyViewHolder(view);
        return vh;
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        // contains relies on PojoGetAnimalData.equals; when selectedAnimals is null the radio
        // button keeps whatever state the recycled holder last had.
        if(selectedAnimals!=null){
            if(selectedAnimals.contains(animalNames.get(position)))
                holder.radioBtn.setChecked(true);
            else
                holder.radioBtn.setChecked(false);
        }
        holder.tvName.setText(animalNames.get(position).getAnimalTag());
        // Shows only the first image name. A null or empty list clears the image.
        if(animalNames.get(position).getImage()!=null && animalNames.get(position).getImage().size()!=0) {
            // The URL is BASE_URL + "image/" + first name, so a first image "a.jpg" loads BASE_URL
            // + "image/a.jpg".
            holder.imgAnimal.setImageURI(Uri.parse(RestClient.BASE_URL + "image/" + animalNames.get(position).getImage().get(0)));
        }
        else {
            holder.imgAnimal.setImageURI((Uri) null);
        }
        holder.btnSelect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The receiver gets the bind-time position and isCrop false, which tells an animal
                // pick apart from a crop pick on the shared "select_crop_name" action.
                Intent intent = new Intent("select_crop_name");
                intent.putExtra("position",position);
                intent.putExtra("isCrop",false);
                LocalBroadcastManager.getInstance(activity).sendBroadcast(intent);
            }
        });

    }

    @Override
    public int getItemCount() {
        return animalNames.size();
    }

    protected class MyViewHolder  extends RecyclerView.ViewHolder {
        TextView tvName;
        RadioButton radioBtn;
        Button btnSelect;
        SimpleDraweeView imgAnimal;
        public MyViewHolder(View itemView) {
            super(itemView);
            tvName = (TextView)itemView.findViewById(R.id.tvName);
            radioBtn =(RadioButton)itemView.findViewById(R.id.radioBtn);
            btnSelect =(Button)itemView.findViewById(R.id.btnSelect);
            imgAnimal =(SimpleDraweeView)itemView.findViewById(R.id.imgAnimal);

        }
    }
}
