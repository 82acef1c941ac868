/*
 * Shows one question row: its body and the names of the speakers it is addressed to. Row taps go
 * to an ItemClickListener with the stored position. The class extends RecyclerView.ViewHolder
 * directly instead of BaseEventHolder. Its texts are therefore set as given, even when empty, and
 * never collapse.
 */
package com.sylano.events.beans.holders;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sylano.events.R;
import com.sylano.events.beans.callback.ItemClickListener;
import com.sylano.events.beans.parse.Question;
import com.sylano.events.beans.parse.Speaker;

import java.util.ArrayList;

public class QuestionHolder extends RecyclerView.ViewHolder implements View.OnClickListener{

    @BindView(R.id.tv_body)
    TextView body;
    @BindView(R.id.tv_target)
    TextView target;

    private ItemClickListener listener;
    private int position;

    public QuestionHolder(View itemView, ItemClickListener listener) {
        super(itemView);
        ButterKnife.bind(this, itemView);
        itemView.setOnClickListener(this);
        this.listener = listener;
    }

    private void setBody(String text){
        body.setText(text);
    }

    private void setTarget(String text){
        target.setText(text);
    }

    public void bind(Question question, int position) {
        this.position = position;
        setBody(question.getBody());
        ArrayList<String> names = new ArrayList<>();
        for(Speaker speaker: question.getTargets()){
            names.add(speaker.getFullName());
        }
        // TextUtils.join puts ", " between names, so speakers A and B give "A, B". An empty target
        // list gives an empty string.
        setTarget(TextUtils.join(", ", names));
    }


    @Override
    public void onClick(View view) {
        listener.onItemClick(view, position);
    }
}
