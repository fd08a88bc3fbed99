/*
 * Supplies PDF item data to the UI. The constructor builds a PdfRepository and republishes its
 * all, recent and starred item lists as LiveData, while three MutableLiveData fields hold
 * selection, page and sort state for observers. Deletions are wrapped in task objects and handed
 * to PdfRoomDatabase.writeExecutor, so they run there rather than on the caller's thread.
 */
package com.pellezo.pdfreader.pdfeditor.signpdf.viewmodels;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.pellezo.pdfreader.pdfeditor.signpdf.model.PdfItem;
import com.pellezo.pdfreader.pdfeditor.signpdf.room.PdfRoomDatabase;

import java.util.List;
import java.util.Objects;

import unnamed.DeleteItemTask;
import unnamed.DeleteItemsTask;
import unnamed.PdfRepository;

public class PdfViewModel extends AndroidViewModel {
   public final PdfRepository repository;
   public final LiveData<List<PdfItem>> pdfItems;
   public final LiveData<List<PdfItem>> recentPdfItems;
   public final LiveData<List<PdfItem>> starredPdfItems;

   /**
    * These start with no value, so observers receive nothing until setValue or postValue is
    * called.
    */
   public final MutableLiveData<Integer> selectedIndex;
   public final MutableLiveData<Integer> pageIndex;
   public final MutableLiveData<Integer> sortType;

   public PdfViewModel(Application application) {
      super(application);
      repository = new PdfRepository(application);
      pdfItems = repository.allPdfItems;
      recentPdfItems = repository.recentPdfItems;
      starredPdfItems = repository.starredPdfItems;

      selectedIndex = new MutableLiveData<>();
      sortType = new MutableLiveData<>();
      pageIndex = new MutableLiveData<>();
   }

   /**
    * Any number of items is accepted, including none, and the whole array goes to one task.
    */
   public void deleteItems(PdfItem... pdfItems) {
      Objects.requireNonNull(repository);
      PdfRoomDatabase.writeExecutor.execute(new DeleteItemsTask(repository, pdfItems));
   }

   public void deleteItem(PdfItem item){
      Objects.requireNonNull(repository);
      PdfRoomDatabase.writeExecutor.execute(new DeleteItemTask(repository, item));
   }
}
