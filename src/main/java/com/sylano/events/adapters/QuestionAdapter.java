package com.sylano.events.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.sylano.events.R;
import com.sylano.events.beans.callback.ItemClickListener;
import com.sylano.events.beans.holders.QuestionHolder;
import com.sylano.events.beans.parse.Question;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of questions, each a QuestionHolder. A tap goes to the listener with the row's position,
 * which getQuestion turns back into the question.
 */
public class QuestionAdapter extends RecyclerView.Adapter<QuestionHolder> {
    private ItemClickListener listener;
    private ArrayList<Question> questions;

    public QuestionAdapter(ItemClickListener listener) {
        this.listener = listener;
        questions = new ArrayList<>();
    }

    /*
    * Sets the new list of questions to be displayed
    *
    * @param questions List of questions to be attached
    * */
    public void setQuestions(List<Question> questions) {
        this.questions.clear();
        this.questions.addAll(questions);
        notifyDataSetChanged();
    }

    public Question getQuestion(int position) {
        return questions.get(position);
    }

    public void removeQuestion(Question question) {
        questions.remove(question);
        // Every row is bound again, because each holder keeps the position of its last bind.
        notifyDataSetChanged();
    }

    @Override
    public QuestionHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new QuestionHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.row_question, parent, false), listener);
    }

    @Override
    public void onBindViewHolder(QuestionHolder holder, int position) {
        holder.bind(questions.get(position), position);
    }

    @Override
    public int getItemCount() {
        return questions.size();
    }
}
