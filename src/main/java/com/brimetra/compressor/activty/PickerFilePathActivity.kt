/*
 * Lets the user browse folders below PathConstants.ROOT_PATH and hand the chosen one back to the
 * caller. initView sets up the top bar, starts at the root and fills a FileListAdapter from
 * loadFileModels. Tapping a row descends into that folder and pushes the tapped position onto
 * positions. handleBackPressed climbs one level, reloads the list and pops that position to scroll
 * back to it. The confirm button returns currentFile's absolute path as the "movePath" extra with
 * RESULT_OK.
 */
package com.brimetra.compressor.activty

import android.annotation.SuppressLint
import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.brimetra.compressor.R
import com.brimetra.compressor.ad.AdActivity
import com.brimetra.compressor.adapter.FileListAdapter
import com.brimetra.compressor.util.PathConstants
import com.brimetra.compressor.entity.HomeFileModel
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.qmuiteam.qmui.widget.QMUITopBarLayout
import java.io.File
import java.text.SimpleDateFormat
import java.util.Collections
import java.util.LinkedList
import java.util.Locale

class PickerFilePathActivity : AdActivity(){

    /**
     * The folder currently listed and the one returned on confirm. initView must assign it before
     * building the adapter, because loadFileModels reads it.
     */
    private lateinit var currentFile: File
    private val dateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.CHINA)
    // Clicked positions of each opened level, used to restore the scroll position when going back
    private val positions = LinkedList<Int>()
    private lateinit var adapter: FileListAdapter

    /**
     * Memo of findViewById results keyed by view id, filled by findViewCached.
     */
    private val viewCache = HashMap<Int,View?>()



    override fun getLayoutId(): Int {
        return R.layout.activity_picker_file_path;
    }

    @SuppressLint("SetTextI18n")
    override fun initView() {
        (findViewCached(R.id.topbar) as QMUITopBarLayout).setTitle("选择目录")
        (findViewCached(R.id.topbar) as QMUITopBarLayout).addLeftBackImageButton().setOnClickListener(View.OnClickListener {
            finish()
        })
        (findViewCached(R.id.topbar) as QMUITopBarLayout).addRightImageButton(R.mipmap.ic_sure,R.id.topbar_right_btn).setOnClickListener(View.OnClickListener{
            // Returns whatever folder is shown, so confirming without tapping anything yields the
            // root path.
            val intent = Intent()
            intent.putExtra("movePath",currentFile.absolutePath)
            setResult(RESULT_OK,intent)
            finish()
        })
        (findViewCached(R.id.tv_picker_file_folder) as TextView).text = PathConstants.ROOT_PATH
        currentFile = File(PathConstants.ROOT_PATH)
        adapter = FileListAdapter(loadFileModels())
        adapter.setOnItemClickListener(object : OnItemClickListener{
            override fun onItemClick(
                baseAdapter: BaseQuickAdapter<*, *>,
                view: View,
                position: Int
            ) {
                // position indexes the list currently displayed, which each navigation replaces.
                val fileModel: HomeFileModel = adapter.data.get(position)
                // Recorded before the list is replaced, so handleBackPressed can scroll back to
                // this row.
                positions.addLast(position)
                (findViewCached(R.id.tv_picker_file_folder) as TextView).text = "返回上一级\n" + fileModel.folderPath
                currentFile = fileModel.file
                adapter.setList(loadFileModels())
                refreshEmptyState()
            }

        })
        (findViewCached(R.id.recycler_picker_file_path) as RecyclerView).layoutManager = LinearLayoutManager(this)
        (findViewCached(R.id.recycler_picker_file_path) as RecyclerView).adapter = adapter
        refreshEmptyState()
    }

    private fun loadFileModels(): List<HomeFileModel> {
        val homeFileModels: MutableList<HomeFileModel> = ArrayList()
        if (currentFile.exists()) {
            if (currentFile.isDirectory) {
                // list() gives null for an unreadable folder, which then shows as empty.
                val names = currentFile.list() ?: return homeFileModels
                for (s in names) {
                    // Hidden entries are skipped
                    if (!s.startsWith(".")) {
                        // Children are listed only if they are directories; plain files never
                        // appear.
                        val file = File(currentFile.absolutePath + "/" + s)
                        if (file.exists() && file.isDirectory) {
                            val fileModel = HomeFileModel()
                            fileModel.fileName=(s)
                            fileModel.file=(file)
                            fileModel.folderPath=(fileModel.file.absolutePath)
                            fileModel.time=(dateFormat.format(fileModel.file.lastModified()))
                            // Counts every entry, hidden ones and files included, or 0 when
                            // unreadable.
                            fileModel.count=((fileModel.file.list()?.size ?: 0).toString() + "项")
                            fileModel.flag=(0)
                            fileModel.icon=(R.mipmap.ic_file_folder)
                            homeFileModels.add(fileModel)
                        }
                    }
                }
            }
        }
        // sortModels sorts this ArrayList in place and returns it.
        return sortModels(homeFileModels)
    }

    private fun refreshEmptyState() {
        val tvEmptyFile = findViewCached(R.id.tv_picker_file_empty) as TextView
        // The empty-state text and the list toggle on the same itemCount check.
        tvEmptyFile.visibility = if (adapter.itemCount == 0) View.VISIBLE else View.GONE
        if (adapter.itemCount != 0) {
            (findViewCached(R.id.recycler_picker_file_path) as RecyclerView).scrollToPosition(0)
        }
    }

    private fun sortModels(
        list: List<HomeFileModel>
    ): List<HomeFileModel> {
        // Sorts the passed list itself, so callers must pass a mutable list.
        Collections.sort(list, FileNameComparator.comparator)
        return list
    }

     fun findViewCached(id:Int) : View? {
        // getOrPut treats a stored null as missing, so an id that resolved to no view is looked up
        // again on every call.
        return viewCache.getOrPut(id, { findViewById<View?>(id) });
    }

    // Goes up one directory level; at the root the default back handling applies
    @SuppressLint("SetTextI18n")
    override fun handleBackPressed() {
        val absolutePath = currentFile.absolutePath
        if (absolutePath != PathConstants.ROOT_PATH) {
            // Parent path is everything before the last slash, for example ROOT/Music/Rock becomes
            // ROOT/Music.
            val lastIndexOf = absolutePath.lastIndexOf("/")
            val substring = absolutePath.substring(0, lastIndexOf)
            // Reaching the root shows the bare path without the go-back prompt, matching initView.
            if (substring == PathConstants.ROOT_PATH) {
                (findViewCached(R.id.tv_picker_file_folder) as TextView).text = PathConstants.ROOT_PATH
            } else {
                (findViewCached(R.id.tv_picker_file_folder) as TextView).text = "返回上一级\n$substring"
            }
            currentFile = File(substring)
            adapter.setList(loadFileModels())
            refreshEmptyState()
            // refreshEmptyState has just scrolled to the top, so this later scroll wins and
            // restores the row tapped to enter the child. The stack gets one entry per descent and
            // loses one per ascent.
            if (positions.size > 0) {
                (findViewCached(R.id.recycler_picker_file_path) as RecyclerView).scrollToPosition(positions.last)
                positions.removeLast()
            }
        } else {
            // At the root, back falls through to the base activity's handling.
            super.handleBackPressed()
        }
    }

    private class FileNameComparator : Comparator<HomeFileModel> {
        /**
         * Case-insensitive comparison in the default locale, with the result clamped to -1, 0 or
         * 1.
         */
        override fun compare(fileModel: HomeFileModel, fileModel2: HomeFileModel): Int {
            val compareTo = fileModel.fileName.lowercase(Locale.getDefault()).compareTo(
                fileModel2.fileName.lowercase(
                    Locale.getDefault()
                )
            )
            if (compareTo > 0) {
                return 1
            }
            return if (compareTo < 0) {
                -1
            } else 0
        }

        companion object {
            /**
             * One shared instance; the comparator holds no state.
             */
            val comparator: FileNameComparator = FileNameComparator()
        }
    }
}
