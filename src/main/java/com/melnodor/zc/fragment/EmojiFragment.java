package com.melnodor.zc.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;

import com.example.facedemo.ChatEmoji;
import com.example.facedemo.FaceAdapter;
import com.example.facedemo.FaceConversionUtil;
import com.example.facedemo.ViewPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * The emoji panel: pages of emoji (seven a row). A tap puts the emoji's code, shown as its
 * picture, into the edit box at the cursor; the delete key removes the character before the
 * cursor, or the whole [code] when the cursor follows one. The edit box is the one passed in, else
 * the one the host activity (an EmojiEditTextProvider) provides.
 */
public class EmojiFragment extends Fragment implements AdapterView.OnItemClickListener {

	/** A screen whose emoji panel writes into an edit box it chooses. */
	public interface EmojiEditTextProvider {
		EditText getEditText();
	}

	private EditText editText;

	public void passEditText(EditText editText) {
		this.editText = editText;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		Context context = getActivity();
		List<List<ChatEmoji>> pages = FaceConversionUtil.getInstace().getEmojiLists(context);
		List<View> pageViews = new ArrayList<View>();
		for (List<ChatEmoji> page : pages) {
			GridView grid = new GridView(context);
			grid.setNumColumns(7);
			grid.setAdapter(new FaceAdapter(context, page));
			grid.setOnItemClickListener(this);
			pageViews.add(grid);
		}
		ViewPager pager = new ViewPager(context);
		pager.setAdapter(new ViewPagerAdapter(pageViews));
		return pager;
	}

	private EditText target() {
		if (editText == null && getActivity() instanceof EmojiEditTextProvider) {
			return ((EmojiEditTextProvider) getActivity()).getEditText();
		}
		return editText;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		EditText edit = target();
		if (edit == null) {
			return;
		}
		ChatEmoji emoji = (ChatEmoji) parent.getAdapter().getItem(position);
		Editable text = edit.getText();
		int cursor = Math.max(edit.getSelectionStart(), 0);
		if (TextUtils.isEmpty(emoji.getCharacter())) {
			if (cursor == 0) {
				return;
			}
			int start = cursor - 1;
			if (text.charAt(start) == ']') {
				int open = text.toString().lastIndexOf('[', start);
				if (open >= 0) {
					start = open;
				}
			}
			text.delete(start, cursor);
			return;
		}
		text.insert(cursor, FaceConversionUtil.getInstace().getExpressionString(getActivity(), emoji.getCharacter()));
	}
}
