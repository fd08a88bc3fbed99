/*
 * Search screen for PDF items. Loaded items are observed through the view model and copied into a
 * static list. Each text change lower-cases the query, strips accents from it, and shows the items
 * whose file names contain it. Favorite toggles are written back through the repository, and the
 * back button pops this fragment.
 */
package unnamed;

import android.os.Bundle;
import android.support.v4.media.session.MediaSessionCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pellezo.pdfreader.pdfeditor.signpdf.R;
import com.pellezo.pdfreader.pdfeditor.signpdf.fragment.BaseFragment;
import com.pellezo.pdfreader.pdfeditor.signpdf.model.PdfItem;
import com.pellezo.pdfreader.pdfeditor.signpdf.room.PdfRoomDatabase;

import java.text.Normalizer;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

public class SearchFragment extends BaseFragment implements View.OnClickListener, PdfDataListener {
   public TextView queryEdit;
   public View clearButton;
   public View emptyView;
   /**
    * Static, so it is shared by every instance. onDataLoaded fills it and onDestroy empties it,
    * which makes it live only as long as the fragment that loaded it.
    */
   public static final List<PdfItem> allItems = new ArrayList();
   /**
    * Read from the "status_bar_height" argument and used as the toolbar's top padding so content
    * stays below the status bar.
    */
   public int statusBarHeight;
   public final TextWatcherAdapter textWatcher = new TextWatcherAdapter() {
      public void onTextChanged(CharSequence s, int start, int before, int count) {
         String query = s.toString().toLowerCase();
         if (!Checks.isEmpty(query)) {
            // Strip diacritics so the search ignores accents.
            Pattern accents = null;
            try {
               String normalized = Normalizer.normalize(query, Normalizer.Form.NFD);
               accents = Pattern.compile(Checks.PATTERNS[3]);
               query = accents.matcher(normalized).replaceAll("").replaceAll("\u0110", "D")
                       .replaceAll("\u0111", "d");
            } catch (Throwable e) {
            }

            ArrayList<PdfItem> searchResults = new ArrayList<>();
            if (MediaSessionCompat.isNotEmpty(allItems)) {
               for (PdfItem item : allItems) {
                  if (item == null) {
                     continue;
                  }
                  String fileNameNormalized = item.fileName.toLowerCase();
                  // The name loses its accents the same way as the query (it is lower case already).
                  if (accents != null) {
                     fileNameNormalized = accents.matcher(Normalizer.normalize(fileNameNormalized, Normalizer.Form.NFD))
                             .replaceAll("").replaceAll("\u0111", "d");
                  }
                  // A plain substring match: the query "rep" matches "report.pdf".
                  if (fileNameNormalized != null && query != null && fileNameNormalized.contains(query)) {
                     searchResults.add(item);
                  }
               }
            }

            boolean emptyResult = MediaSessionCompat.isEmpty(searchResults);
            // 0 and 8 are View.VISIBLE and View.GONE. With a non-empty query the clear button is
            // shown, and the empty view appears only when nothing matched.
            SearchFragment.this.setViewVisibility(SearchFragment.this.clearButton, 0);
            SearchFragment.this.setViewVisibility(SearchFragment.this.emptyView, emptyResult ? 0 : 8);
            SearchFragment.this.adapter.setSelectable(false);
            SearchFragment.this.adapter.setItems(searchResults, false);
         } else {
            // An empty query hides the clear button and shows the empty view, but the adapter's
            // items are not replaced.
            SearchFragment.this.setViewVisibility(SearchFragment.this.clearButton, 8);
            SearchFragment.this.setViewVisibility(SearchFragment.this.emptyView, 0);
            SearchFragment.this.adapter.setSelectable(false);
         }

         // Runs in both branches, so the list redraws after every text change.
         SearchFragment.this.adapter.notifyDataSetChanged();
      }
   };

   public void onCreate(@Nullable Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      Bundle args = this.getArguments();
      if (args != null) {
         this.statusBarHeight = args.getInt("status_bar_height");
      }

   }

   @Nullable
   public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
      return inflater.inflate(R.layout.layout_search_view, container, false);
   }

   public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
      super.onViewCreated(view, savedInstanceState);
      ViewGroup toolBar = (ViewGroup)view.findViewById(R.id.tool_bar);
      // Only the top padding is set; the other sides become 0.
      toolBar.setPadding(0, this.statusBarHeight, 0, 0);
      toolBar.setOnClickListener(this);
      this.queryEdit = view.findViewById(R.id.edit_query);
      this.clearButton = view.findViewById(R.id.clear_btn);
      view.findViewById(R.id.tool_bar).setOnClickListener(this);
      view.findViewById(R.id.back_btn).setOnClickListener(this);
      this.clearButton.setOnClickListener(this);
      this.emptyView = view.findViewById(R.id.empty);
      RecyclerView recyclerView = view.findViewById(R.id.recycler_view);
      recyclerView.setHasFixedSize(true);
      // With no item animator, the frequent full refreshes from the text watcher do not animate.
      recyclerView.setItemAnimator(null);
      recyclerView.setLayoutManager(new LinearLayoutManager(this.activity));
      recyclerView.setAdapter(this.adapter);
      // The watcher is attached after the adapter is set, so the first text change finds the list
      // ready.
      this.queryEdit.addTextChangedListener(this.textWatcher);
      KeyboardUtils.showKeyboard(this.activity, this.queryEdit);
   }

   public void onStart() {
      super.onStart();
      // This fragment serves as both the lifecycle owner and the observer, so updates stop when
      // its lifecycle ends.
      this.viewModel.pdfItems.observe(this, this);
   }

   public void onDestroy() {
      allItems.clear();
      super.onDestroy();
   }

   public void onDataLoaded(Object results) {
      List<PdfItem> files = (List)results;
      // A null or empty result leaves both allItems and the shown items unchanged.
      if (MediaSessionCompat.isNotEmpty(files)) {
         allItems.clear();
         allItems.addAll(files);
         if (this.adapter != null) {
            // Copy the updated favorite and view state onto the items already shown.
            try {
               int currentPosition = 0;
               ArrayList<PdfItem> items = this.adapter.items;
               // Items are matched by pathName. Only favorite and viewDated are copied, so the
               // current search results are kept rather than replaced.
               Map<String, PdfItem> fileMap = this.toPathMap(files);
               Iterator<PdfItem> iterator = items.iterator();

               while(iterator.hasNext()) {
                  PdfItem currentItem = iterator.next();
                  String pathName = currentItem.pathName;
                  PdfItem users = null;
                  if (fileMap.containsKey(pathName)) {
                     users = fileMap.get(pathName);
                  }

                  if (users != null) {
                     currentItem.favorite = users.favorite;
                     currentItem.viewDated = users.viewDated;
                     this.adapter.notifyItemChanged(currentPosition);
                  }

                  // Incremented for every item, matched or not, so currentPosition always equals
                  // the adapter index of currentItem.
                  ++currentPosition;
               }
            } catch (Throwable e) {
            }
         }

      }
   }

   public void onItemChildClick(View view, PdfItem item, int position) {
      int id = view.getId();
      if (id == R.id.favorite) {
         // Toggled in memory first. The database write runs later on writeExecutor.
         item.favorite = !item.favorite;
         PdfRoomDatabase.writeExecutor.execute(new SaveItemTask(this.viewModel.repository, item));
         // Redraws only the tapped row, so the new favorite state shows at once.
         this.adapter.notifyItemRangeChanged(position, 1, (Object)null);
      } else if (id == R.id.more) {
         this.showItemOptions(item, position);
      } else {
         this.openItem(item, position);
      }
   }

   public void onClick(View v) {
      int id = v.getId();
      if (id == R.id.back_btn) {
         // The keyboard is hidden before the pop is posted. The callback checks that the activity
         // is still alive before touching its fragment manager.
         KeyboardUtils.hideKeyboard(this.activity, this.queryEdit);
         this.postAction(new HostCallback() {
            public void invoke(AppFragment fragment) {
               if (MediaSessionCompat.isAlive(SearchFragment.this.activity)) {
                  SearchFragment.this.activity.getSupportFragmentManager().popBackStack();
               }

            }
         });
      } else if (id == R.id.clear_btn) {
         // Setting empty text goes through the text watcher's empty branch, which hides the clear
         // button and shows the empty view.
         this.queryEdit.setText("");
      }

   }

}
