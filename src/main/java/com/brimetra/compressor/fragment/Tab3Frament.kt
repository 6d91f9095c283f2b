/*
 * Browses the storage tree below PathConstants.ROOT_PATH one folder at a time and lets the user
 * open, create, rename, move, share, delete, zip and unzip entries. mCurrentFile is the shared
 * cursor: each navigation step sets it, then reloads the adapter through loadCurrentFiles, which
 * builds models with createFileModel and orders them with sortModels by the current sortType.
 * editMode is changed only inside the click handler bound to tv_home_check, so other code leaves
 * selection mode by calling callOnClick on that view. Compression goes through requestAd, and the
 * zipping itself happens in onAdFinished on a worker thread, with the result passed back to the
 * main thread through handler. Views come from findViewCached, whose cache is emptied in
 * onDestroyView.
 */
package com.brimetra.compressor.fragment

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.RadioGroup
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.activity.result.contract.ActivityResultContracts
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.brimetra.compressor.R
import com.brimetra.compressor.activty.PickerFilePathActivity
import com.brimetra.compressor.ad.AdFragment
import com.brimetra.compressor.adapter.FileAdapter
import com.brimetra.compressor.entity.HomeFileModel
import com.brimetra.compressor.util.FileOpener
import com.brimetra.compressor.util.PathConstants
import com.brimetra.compressor.util.PermissionRequester
import com.brimetra.compressor.util.ZipUtils
import com.qmuiteam.qmui.util.QMUIDisplayHelper
import com.qmuiteam.qmui.widget.QMUIEmptyView
import com.qmuiteam.qmui.widget.dialog.QMUIDialog
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction
import com.quexin.pickmedialib.FileUtils
import g.c.a.Permissions
import java.io.File
import java.text.SimpleDateFormat
import java.util.Comparator
import java.util.LinkedList
import java.util.Locale

class Tab3Frament : AdFragment() {

    /**
     * Formats lastModified to day precision. Time sorting compares these strings, which order
     * chronologically because of the fixed year-month-day layout, so two items changed on the same
     * day compare equal.
     */
    private val dateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.CHINA)
    /**
     * Stack of the adapter positions of the folders entered so far. onItemClick pushes, goBack
     * pops to restore the scroll, and initList empties it.
     */
    private val mPositions = LinkedList<Int>()
    /**
     * 1 sorts by name, 2 by flag, 3 by modified day. sortModels treats any other value as name
     * order. Only the sort popup changes it.
     */
    private var sortType = 1
    /**
     * Snapshot of the checked items, taken before the ad is shown. onAdFinished runs later, so the
     * zip uses the set chosen at click time.
     */
    private var selectedModels: MutableList<HomeFileModel> = ArrayList()
    /**
     * A new instance is created on every initList, so nothing may touch it before the first
     * initList, which runs after the storage permission is granted.
     */
    private lateinit var adapter: FileAdapter
    /**
     * Folder being shown. Its absolutePath is compared as a plain string with ROOT_PATH to decide
     * whether the back arrow and the empty view's back action appear.
     */
    private lateinit var mCurrentFile: File
    /**
     * True while check boxes and the compress/move/delete bar are shown.
     */
    private var editMode = false
    /**
     * Created lazily by findViewCached and emptied by clearViewCache.
     */
    private var viewCache: HashMap<Int, View>? = null

    /**
     * Runs on the main thread and receives the zip result from onAdFinished's worker thread. msg.obj
     * must be a Boolean. The list is reloaded only on success.
     */
    private val handler = Handler(Looper.getMainLooper(), Handler.Callback { msg ->
        if ((msg.obj as Boolean)) {
            // Reloads from disk so the new archive appears in its sorted place.
            adapter.setList(loadCurrentFiles())
            Toast.makeText(context, "压缩成功！", Toast.LENGTH_LONG).show()
        } else {
            Toast.makeText(context, "压缩失败！", Toast.LENGTH_LONG).show()
        }
        // The loading indicator is hidden on both outcomes.
        hideLoading()
        // Returning false lets the Handler's own handleMessage run as well, and for a plain
        // Handler that does nothing.
        false
    })

    /**
     * Shared by the compress, move and delete icons, and it tells them apart by identity with the
     * cached views, which works because findViewCached keeps returning the same instances.
     * checkModels is read once, at click time.
     */
    private val opClickListener = View.OnClickListener { v ->
        val checkModels = adapter.getCheckedModels()
        // The empty-selection guard covers all three operations, so the loops below always see at
        // least one item.
        if (checkModels.size == 0) {
            Toast.makeText(context, "您还未选择文件或文件夹！", Toast.LENGTH_LONG).show()
            return@OnClickListener
        }
        if (v === findViewCached(R.id.iv_home_compress)) {
            // The selection is copied because the zip runs later, in onAdFinished.
            selectedModels.clear()
            selectedModels.addAll(checkModels)
            requestAd()
        } else if (v === findViewCached(R.id.iv_home_move)) {
            // Launches the folder picker under the registry key "move" and reads the chosen folder
            // from its "movePath" extra. Whatever the outcome, selection mode is toggled off
            // afterwards.
            requireActivity().activityResultRegistry.register("move", ActivityResultContracts.StartActivityForResult()) { result ->
                if (result.resultCode == Activity.RESULT_OK) {
                    if (result.data != null) {
                        val path = result.data!!.getStringExtra("movePath")
                        if (TextUtils.isEmpty(path)) {
                            Toast.makeText(context, "选择目录有误！", Toast.LENGTH_LONG).show()
                            return@register
                        }
                        // Moves one item at a time and stops at the first failure. With three
                        // items where the second fails, the first leaves the list, the failure
                        // toast shows and the third stays put.
                        var moveSuc = false
                        for (item in checkModels) {
                            moveSuc = FileUtils.moveFile(item.file, "$path/${item.fileName}")
                            if (!moveSuc) {
                                break
                            }
                            adapter.remove(item)
                            refreshEmptyView()
                        }
                        // moveSuc reflects only the last attempt, which is the failed one whenever
                        // the loop broke early.
                        Toast.makeText(context, if (moveSuc) "移动成功！" else "移动失败！", Toast.LENGTH_LONG).show()
                    }
                } else {
                    Toast.makeText(context, "您取消了操作！", Toast.LENGTH_LONG).show()
                }
                (findViewCached(R.id.tv_home_check) as TextView).callOnClick()
            }.launch(Intent(context, PickerFilePathActivity::class.java))
        } else if (v === findViewCached(R.id.iv_home_delete)) {
            // Deletion runs on the main thread inside the confirm callback, so the loading
            // indicator is shown and hidden within this one call.
            showDeleteConfirmDialog(object : QMUIDialogAction.ActionListener {
                override fun onClick(dialog: QMUIDialog, index: Int) {
                    dialog.dismiss()
                    showLoading("正在删除...")
                    // Starts true, and the guard above makes sure the loop runs at least once.
                    var delSuc = true
                    for (item in checkModels) {
                        // Plain files go through deleteFile and everything else through deleteDir,
                        // each by absolute path.
                        delSuc = if (item.file.isFile) {
                            FileUtils.deleteFile(item.file.absolutePath)
                        } else {
                            FileUtils.deleteDir(item.file.absolutePath)
                        }
                        if (!delSuc) {
                            break
                        }
                        adapter.remove(item)
                        refreshEmptyView()
                    }
                    // Selection mode is left only on full success. After a partial failure the bar
                    // stays up and the rows already deleted are gone from the list.
                    if (delSuc) {
                        Toast.makeText(context, "删除成功！", Toast.LENGTH_LONG).show()
                        (findViewCached(R.id.tv_home_check) as TextView).callOnClick()
                    } else {
                        Toast.makeText(context, "删除失败（部分或全部）！", Toast.LENGTH_LONG).show()
                    }
                    hideLoading()
                }
            })
        }
    }

    /**
     * Shared by bulk and single delete. Cancel only dismisses, and the given listener must dismiss
     * the dialog itself.
     */
    private fun showDeleteConfirmDialog(listener: QMUIDialogAction.ActionListener) {
        val builder = QMUIDialog.MessageDialogBuilder(context)
        builder.setMessage("确定删除选中文件或文件夹（包含文件夹里的内容）吗？")
        builder.addAction("取消", DeleteCancelListener)
        builder.addAction("确定", listener)
        builder.show()
    }

    /**
     * Returns an empty list when the folder is missing, is not a directory, or list() returns
     * null. Names starting with a dot and the entry named exactly "Android" are skipped, so a
     * folder holding ".nomedia", "Android" and "a.txt" yields only "a.txt".
     */
    private fun loadCurrentFiles(): MutableList<HomeFileModel> {
        val fileList: MutableList<HomeFileModel> = ArrayList()
        if (!(mCurrentFile.exists() && mCurrentFile.isDirectory)) return fileList
        val files = mCurrentFile.list() ?: return fileList
        for (fileName in files) {
            if (fileName.startsWith(".") || fileName == "Android") continue
            val file = File("${mCurrentFile.absolutePath}/$fileName")
            // Entries that vanish between list() and this check are dropped.
            if (file.exists()) fileList.add(createFileModel(fileName, file))
        }
        return sortModels(fileList)
    }

    /**
     * Fills a model from disk. Folders get flag 0, which onItemClick reads as "enter" and type
     * sorting puts first.
     */
    private fun createFileModel(name: String, file: File): HomeFileModel {
        val itemModel = HomeFileModel()
        itemModel.fileName = name
        itemModel.file = file
        itemModel.folderPath = itemModel.file.absolutePath
        itemModel.time = dateFormat.format(itemModel.file.lastModified())
        if (itemModel.file.isFile) {
            itemModel.setFlagAndIcon()
        } else {
            val files = itemModel.file.list()
            // Counts direct children only, so a folder with 3 entries shows 3 followed by the
            // unit. An unreadable folder shows 0.
            itemModel.count = if (files != null) "${files.size}项" else "0项"
            itemModel.flag = 0
            itemModel.icon = R.mipmap.ic_file_folder
        }
        return itemModel
    }

    /**
     * Starts again at ROOT_PATH with a fresh adapter on every call, and the header, the position
     * stack and selection mode with it. It runs after the permission grant and on each
     * onFragmentShown.
     */
    private fun initList() {
        mCurrentFile = File(PathConstants.ROOT_PATH)
        // Leaves selection mode through the toggle so the header, the bar and the adapter's check
        // mode reset together.
        if (editMode) (findViewCached(R.id.tv_home_check) as TextView).callOnClick()
        mPositions.clear()
        (findViewCached(R.id.tv_home_folder) as TextView).text = PathConstants.ROOT_PATH
        (findViewCached(R.id.tv_home_back) as ImageView).visibility = View.GONE
        // The first load happens here, so the list reflects the disk at the moment the tab is
        // shown.
        adapter = FileAdapter(loadCurrentFiles())
        adapter.setActionListener(object : FileAdapter.ItemActionListener {
            @SuppressLint("SetTextI18n")
            override fun onItemClick(model: HomeFileModel, position: Int) {
                // Flag 0 enters the folder. Every other flag is passed to openFile.
                if (model.getFlag() == 0) {
                    // The position of the tapped folder is stored before the list is replaced, so
                    // goBack can scroll back to it.
                    mPositions.addLast(position)
                    with(findViewCached(R.id.tv_home_folder) as TextView) {
                        text = "返回上一级\n${model.getFolderPath()}"
                    }
                    (findViewCached(R.id.tv_home_back) as ImageView).visibility = View.VISIBLE
                    mCurrentFile = model.getFile()
                    adapter.setList(loadCurrentFiles())
                    if (adapter.getItemCount() > 0) {
                        (findViewCached(R.id.recycler_home) as RecyclerView).scrollToPosition(0)
                    }
                    refreshEmptyView()
                    // The add-folder button stays hidden during selection mode after entering a
                    // folder.
                    if (editMode) (findViewCached(R.id.floatBtn_home_file) as FloatingActionButton).hide() else (findViewCached(R.id.floatBtn_home_file) as FloatingActionButton).show()
                } else {
                    openFile(model)
                }
            }

            override fun onItemMenuClick(model: HomeFileModel, position: Int) {
                showItemMenu(model, position)
            }
        })
        // Kept in a local so the scroll listener can ask it for the first visible row.
        val layoutManager = LinearLayoutManager(context)
        with(findViewCached(R.id.recycler_home) as RecyclerView) {
            this.layoutManager = layoutManager
            adapter = this@Tab3Frament.adapter
        }
        // The listener of an earlier call is dropped so that only this one runs.
        (findViewCached(R.id.recycler_home) as RecyclerView).clearOnScrollListeners()
        (findViewCached(R.id.recycler_home) as RecyclerView).addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                if (editMode) (findViewCached(R.id.floatBtn_home_file) as FloatingActionButton).hide() else {
                    // The button hides once the first visible row index is above 1. For example,
                    // row 2 at the top hides it, and rows 0 or 1 at the top show it again.
                    if (layoutManager.findFirstVisibleItemPosition() > 1) (findViewCached(R.id.floatBtn_home_file) as FloatingActionButton).hide() else {
                        if (!(findViewCached(R.id.floatBtn_home_file) as FloatingActionButton).isShown) {
                            (findViewCached(R.id.floatBtn_home_file) as FloatingActionButton).show()
                        }
                    }
                }
            }
        })
        // Shows or hides the empty view for the freshly built list.
        refreshEmptyView()
        // setOnClickListener replaces earlier listeners, so binding again on each initList does
        // not stack handlers.
        bindListeners()
    }

    /**
     * Wires the header, the selection toggle, select-all, the add-folder button and the bulk
     * operation icons. All later toggling goes through these handlers.
     */
    private fun bindListeners() {
        with(findViewCached(R.id.rl_home_sort) as RelativeLayout) {
            setOnClickListener(View.OnClickListener { showSortPopup() })
        }
        with(findViewCached(R.id.tv_home_folder) as TextView) {
            setOnClickListener(View.OnClickListener { goBack() })
        }
        with(findViewCached(R.id.tv_home_back) as ImageView) {
            setOnClickListener(View.OnClickListener { goBack() })
        }
        with(findViewCached(R.id.tv_home_check) as TextView) {
            setOnClickListener(View.OnClickListener {
                // On leaving selection mode, the back arrow comes back only if the shown folder is
                // not the root.
                if (editMode) {
                    (findViewCached(R.id.tv_home_all_check) as TextView).visibility = View.GONE
                    (findViewCached(R.id.ll_home_file_op) as LinearLayout).visibility = View.GONE
                    if (mCurrentFile.absolutePath == PathConstants.ROOT_PATH) (findViewCached(R.id.tv_home_back) as ImageView).visibility = View.GONE else (findViewCached(
                        R.id.tv_home_back
                    ) as ImageView).visibility = View.VISIBLE
                    (findViewCached(R.id.floatBtn_home_file) as FloatingActionButton).show()
                    (findViewCached(R.id.tv_home_check) as TextView).text = "选择"
                    // The adapter's check mode follows editMode in both branches.
                    adapter.setCheckMode(false)
                    editMode = false
                } else {
                    (findViewCached(R.id.tv_home_all_check) as TextView).visibility = View.VISIBLE
                    (findViewCached(R.id.ll_home_file_op) as LinearLayout).visibility = View.VISIBLE
                    (findViewCached(R.id.tv_home_back) as ImageView).visibility = View.GONE
                    (findViewCached(R.id.floatBtn_home_file) as FloatingActionButton).hide()
                    (findViewCached(R.id.tv_home_all_check) as TextView).text = "全选"
                    (findViewCached(R.id.tv_home_check) as TextView).text = "取消"
                    adapter.setCheckMode(true)
                    editMode = true
                }
            })
        }
        with(findViewCached(R.id.tv_home_all_check) as TextView) {
            setOnClickListener(View.OnClickListener {
                // The label text is the select-all state. It is reset to the select-all wording
                // each time selection mode is entered.
                if ((findViewCached(R.id.tv_home_all_check) as TextView).text.toString() == "全选") {
                    adapter.setAllChecked(true)
                    (findViewCached(R.id.tv_home_all_check) as TextView).text = "取消全选"
                } else {
                    adapter.setAllChecked(false)
                    (findViewCached(R.id.tv_home_all_check) as TextView).text = "全选"
                }
            })
        }
        with(findViewCached(R.id.floatBtn_home_file) as FloatingActionButton) {
            setOnClickListener(View.OnClickListener {
                // Asks for a folder name. showInputDialog already rejects empty input.
                showInputDialog("添加文件夹", "请输入文件夹的名字", "", object : InputCallback {
                    override fun onInputConfirmed(dlg: QMUIDialog, input: String) {
                        // The typed name is appended to the current path as is.
                        val file = FileUtils.createDir("${mCurrentFile.absolutePath}/$input")
                        val model = createFileModel(input, file)
                        adapter.addData(model)
                        refreshEmptyView()
                        // The new row is added, then the whole list is sorted again so it lands in
                        // order. The list then scrolls to wherever it ended up.
                        val sorted = sortModels(adapter.data)
                        adapter.setList(sorted)
                        val pos = adapter.getItemPosition(model)
                        if (pos >= 0) (findViewCached(R.id.recycler_home) as RecyclerView).scrollToPosition(pos)
                        dlg.dismiss()
                    }
                })
            })
        }
        // All three bulk icons share opClickListener.
        with(findViewCached(R.id.iv_home_compress) as ImageView) {
            setOnClickListener(opClickListener)
        }
        with(findViewCached(R.id.iv_home_move) as ImageView) {
            setOnClickListener(opClickListener)
        }
        with(findViewCached(R.id.iv_home_delete) as ImageView) {
            setOnClickListener(opClickListener)
        }
    }

    /**
     * At the root, only a message is shown. Deeper down, the empty view also offers an action that
     * calls goBack.
     */
    private fun refreshEmptyView() {
        if (adapter.getItemCount() > 0) {
            (findViewCached(R.id.empty_view) as QMUIEmptyView).hide()
        } else {
            if (mCurrentFile.absolutePath == PathConstants.ROOT_PATH) (findViewCached(R.id.empty_view) as QMUIEmptyView).show(
                "空文件夹",
                null
            ) else (findViewCached(R.id.empty_view) as QMUIEmptyView).show(
                false,
                "空文件夹",
                null,
                "返回上级目录",
                View.OnClickListener { goBack() })
        }
    }

    /**
     * Row menu. Rename and suffix edits go to PopupItemClickListener, while move, share and delete
     * are handled by btnClick, which dismisses the popup after any of the three.
     */
    private fun showItemMenu(model: HomeFileModel, position: Int) {
        val view = LayoutInflater.from(context).inflate(R.layout.popup_home_item_op, null)
        // The last argument makes the popup focusable.
        val popupWindow = PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true)
        val popupClick = PopupItemClickListener(model, view, position, popupWindow)
        val btnClick = View.OnClickListener { v ->
            if (v === view.findViewById<ImageView>(R.id.iv_op_move)) {
                // Single-item move with the same picker and "movePath" extra as the bulk move. It
                // removes the row only when moveFile reports success.
                requireActivity().activityResultRegistry.register("move", ActivityResultContracts.StartActivityForResult()) { result ->
                    if (result.resultCode == Activity.RESULT_OK) {
                        if (result.data == null) return@register
                        val path = result.data!!.getStringExtra("movePath")
                        if (TextUtils.isEmpty(path)) {
                            Toast.makeText(context, "选择目录有误！", Toast.LENGTH_LONG).show()
                            return@register
                        }
                        if (FileUtils.moveFile(model.file, "$path/${model.fileName}")) {
                            adapter.remove(model)
                            refreshEmptyView()
                            Toast.makeText(context, "移动成功！", Toast.LENGTH_LONG).show()
                        } else {
                            Toast.makeText(context, "移动失败！", Toast.LENGTH_LONG).show()
                        }
                    } else {
                        Toast.makeText(context, "您取消了操作！", Toast.LENGTH_LONG).show()
                    }
                }.launch(Intent(context, PickerFilePathActivity::class.java))
            } else if (v === view.findViewById<ImageView>(R.id.iv_op_share)) {
                // Shares by absolute path through PathConstants.
                PathConstants.shareFile(context, model.file.absolutePath)
            } else if (v === view.findViewById<ImageView>(R.id.iv_op_delete)) {
                showDeleteConfirmDialog(object : QMUIDialogAction.ActionListener {
                    override fun onClick(dialog: QMUIDialog, index: Int) {
                        dialog.dismiss()
                        // Same file-or-folder split as the bulk delete, but for one item, with no
                        // loading indicator.
                        val delSuc = if (model.file.isFile) {
                            FileUtils.deleteFile(model.file.absolutePath)
                        } else {
                            FileUtils.deleteDir(model.file.absolutePath)
                        }
                        if (delSuc) {
                            Toast.makeText(context, "删除成功！", Toast.LENGTH_LONG).show()
                            adapter.remove(model)
                            refreshEmptyView()
                        } else {
                            Toast.makeText(context, "删除失败！", Toast.LENGTH_LONG).show()
                        }
                    }
                })
            }
            popupWindow.dismiss()
        }
        view.findViewById<View>(R.id.iv_op_rename).setOnClickListener(popupClick)
        view.findViewById<View>(R.id.iv_op_suffix).setOnClickListener(popupClick)
        view.findViewById<View>(R.id.iv_op_move).setOnClickListener(btnClick)
        view.findViewById<View>(R.id.iv_op_share).setOnClickListener(btnClick)
        view.findViewById<View>(R.id.iv_op_delete).setOnClickListener(btnClick)
        // Centered over the list, ignoring the tapped row's location.
        popupWindow.showAtLocation(findViewCached(R.id.recycler_home), Gravity.CENTER, 0, 0)
    }

    /**
     * An empty input shows the placeholder text as a toast and leaves the dialog open. A non-empty
     * input goes to the callback, which must dismiss the dialog itself.
     */
    private fun showInputDialog(title: String, message: String, defaultText: String, callback: InputCallback) {
        val builder = QMUIDialog.EditTextDialogBuilder(context)
        builder.setTitle(title)
        builder.setPlaceholder(message)
        builder.setDefaultText(defaultText)
        builder.addAction("取消", RenameCancelListener)
        builder.addAction("确定", object : QMUIDialogAction.ActionListener {
            override fun onClick(dialog: QMUIDialog, index: Int) {
                val input = builder.editText.text.toString()
                if (!TextUtils.isEmpty(input)) {
                    callback.onInputConfirmed(dialog, input)
                } else {
                    Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
                }
            }
        })
        builder.show()
    }

    /**
     * Does nothing when the file no longer exists. Flag 1 asks whether to extract, flags 2 to 9
     * pick a FileOpener method, and any other flag uses openOther.
     */
    private fun openFile(model: HomeFileModel) {
        if (model.file.exists()) {
            try {
                when (model.getFlag()) {
                    1 -> showExtractConfirm(model)
                    2 -> FileOpener.openPdf(context, model.getFile())
                    3 -> FileOpener.openWord(context, model.getFile())
                    4 -> FileOpener.openPpt(context, model.getFile())
                    5 -> FileOpener.openExcel(context, model.getFile())
                    6 -> FileOpener.openVideo(context, model.getFile())
                    7 -> FileOpener.openAudio(context, model.getFile())
                    8 -> FileOpener.openText(context, model.getFile())
                    9 -> FileOpener.openImage(context, model.getFile())
                    else -> FileOpener.openOther(context, model.getFile())
                }
            } catch (e: Exception) {
                // Any exception from an opener, for example when no app can handle the file, ends
                // in an error tip anchored to the folder header.
                e.printStackTrace()
                showErrorTip(findViewCached(R.id.tv_home_folder) as TextView, "未找到能打开当前文件的程序！")
            }
        }
    }

    /**
     * Sorts in place and returns the same list, always ascending. Type order puts folders (flag 0)
     * first. Name order ignores case, so "A.zip" comes before "b.txt". The comparator clamps its
     * result to -1, 0 or 1. sortWith is stable, so ties keep their current order.
     */
    private fun sortModels(models: MutableList<HomeFileModel>): MutableList<HomeFileModel> {
        models.sortWith(object : Comparator<HomeFileModel> {
            override fun compare(o1: HomeFileModel, o2: HomeFileModel): Int {
                val value = when (sortType) {
                    2 -> o1.getFlag().compareTo(o2.getFlag())
                    3 -> o1.getTime().compareTo(o2.getTime())
                    else -> o1.getFileName().lowercase(Locale.getDefault())
                        .compareTo(o2.getFileName().lowercase(Locale.getDefault()))
                }
                return if (value > 0) 1 else if (value < 0) -1 else 0
            }
        })
        return models
    }

    /**
     * The current sortType is checked before the listener is attached, so setting it up does not
     * trigger a resort. A new choice sorts the rows already in the adapter again without reading
     * the disk.
     */
    private fun showSortPopup() {
        val view = LayoutInflater.from(context).inflate(R.layout.popup_home_sort, null)
        val popupWindow = PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true)
        when (sortType) {
            1 -> (view.findViewById<View>(R.id.rg_sort) as RadioGroup).check(R.id.rb_sort_name)
            2 -> (view.findViewById<View>(R.id.rg_sort) as RadioGroup).check(R.id.rb_sort_type)
            3 -> (view.findViewById<View>(R.id.rg_sort) as RadioGroup).check(R.id.rb_sort_time)
        }
        (view.findViewById<View>(R.id.rg_sort) as RadioGroup).setOnCheckedChangeListener { group: RadioGroup?, checkedId: Int ->
            when (checkedId) {
                R.id.rb_sort_name -> sortType = 1
                R.id.rb_sort_type -> sortType = 2
                R.id.rb_sort_time -> sortType = 3
            }
            // Picking the choice that is already checked fires no change, so the popup then stays
            // open.
            popupWindow.dismiss()
            val sorted = sortModels(adapter.data)
            adapter.setList(sorted)
            if (adapter.getItemCount() > 0) {
                (findViewCached(R.id.recycler_home) as RecyclerView).scrollToPosition(0)
            }
        }
        // Drops down below the sort icon, shifted 20dp left and 10dp down.
        popupWindow.showAsDropDown(
            (findViewCached(R.id.iv_home_sort) as ImageView),
            -QMUIDisplayHelper.dp2px(context, 20),
            QMUIDisplayHelper.dp2px(context, 10)
        )
    }

    /**
     * The name before the last dot becomes a sibling folder, so "photos.zip" extracts into
     * "photos" next to it. Only the exact lowercase ".zip" suffix is accepted.
     */
    private fun showExtractConfirm(model: HomeFileModel) {
        val builder = QMUIDialog.MessageDialogBuilder(context)
        builder.setMessage("是否需要解压此文件？")
        builder.addAction("否", ExtractCancelListener)
        builder.addAction("是", object : QMUIDialogAction.ActionListener {
            override fun onClick(dlg: QMUIDialog, which: Int) {
                dlg.dismiss()
                val extractedDirName = model.fileName.substring(0, model.fileName.lastIndexOf("."))
                val fileType = model.fileName.substring(model.fileName.lastIndexOf("."))
                if (fileType != ".zip") {
                    Toast.makeText(context, "暂不支持此类型解压！", Toast.LENGTH_LONG).show()
                    return
                }
                showLoading("正在解压...")
                val extractedDir = "${model.file.parent!!}/$extractedDirName"
                // Unzips off the main thread, then on the UI thread shows the result and reloads
                // the folder on either outcome.
                Thread(Runnable {
                    val suc = ZipUtils.unzip(model.file, extractedDir)
                    requireActivity().runOnUiThread {
                        Toast.makeText(context, if (suc) "解压成功！" else "解压失败", Toast.LENGTH_LONG).show()
                        adapter.setList(loadCurrentFiles())
                        hideLoading()
                    }
                }).start()
            }
        })
        builder.show()
    }

    /**
     * 返回上一级目录
     * @return 已成功返回true；无法返回则返回false
     */
    @SuppressLint("SetTextI18n")
    fun goBack(): Boolean {
        // Acts only while this fragment is visible. It returns false when hidden or already at the
        // root.
        if (isFragmentVisible()) {
            // In selection mode, back only leaves selection mode and counts as handled.
            if (editMode) {
                (findViewCached(R.id.tv_home_check) as TextView).callOnClick()
                return true
            }
            val path = mCurrentFile.absolutePath
            if (path != PathConstants.ROOT_PATH) {
                // The parent is cut at the last slash, so ROOT_PATH/a/b becomes ROOT_PATH/a.
                // Reaching the root shows the plain path and hides the arrow.
                val parentFolder = path.substring(0, path.lastIndexOf("/"))
                if (parentFolder == PathConstants.ROOT_PATH) {
                    (findViewCached(R.id.tv_home_folder) as TextView).text = parentFolder
                    (findViewCached(R.id.tv_home_back) as ImageView).visibility = View.GONE
                } else {
                    (findViewCached(R.id.tv_home_folder) as TextView).text = "返回上一级\n$parentFolder"
                    (findViewCached(R.id.tv_home_back) as ImageView).visibility = View.VISIBLE
                }
                // The list is reloaded for the parent before the saved position is applied, so the
                // scroll target refers to the parent's rows.
                mCurrentFile = File(parentFolder)
                adapter.setList(loadCurrentFiles())
                refreshEmptyView()
                // restore the scroll position recorded when the folder was entered
                if (mPositions.size > 0) {
                    (findViewCached(R.id.recycler_home) as RecyclerView).scrollToPosition(mPositions.last)
                    mPositions.removeLast()
                }
                return true
            }
        }
        return false
    }

    /**
     * The layout containing every view id looked up through findViewCached.
     */
    override fun getLayoutId(): Int {
        return R.layout.fragment_tab3
    }

    /**
     * The header shows the root path right away, but the list is built only after the storage
     * permission is granted.
     */
    override fun init() {
        with(findViewCached(R.id.tv_home_folder) as TextView) {
            text = PathConstants.ROOT_PATH
        }
        PermissionRequester.request(activity, object : PermissionRequester.PermissionCallback {
            override fun onGranted() {
                initList()
            }
        }, "android.permission.MANAGE_EXTERNAL_STORAGE")
    }

    /**
     * The cache is emptied so a recreated view never receives views from the old hierarchy.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }

    /**
     * Nothing is rebuilt when the permission is missing.
     */
    override fun onFragmentShown() {
        super.onFragmentShown()
        if (Permissions.isGranted(
                context,
                "android.permission.MANAGE_EXTERNAL_STORAGE"
            )
        ) {
            (findViewCached(R.id.empty_view) as QMUIEmptyView).show(true, "正在加载", null, null, null)
            // Each time the tab is shown with the permission held, the list is rebuilt from
            // ROOT_PATH, leaving any open subfolder and selection mode.
            initList()
        }
    }

    /**
     * Zips into the folder shown when the worker runs, named from FileUtils.timeName with a .zip
     * suffix. The worker reads selectedModels and mCurrentFile while the main thread goes on.
     */
    override fun onAdFinished() {
        // 压缩到当前目录下
        (findViewCached(R.id.rl_home) as RelativeLayout).post {
            showLoading("正在压缩")
            Thread(Runnable {
                val list: MutableList<File> = ArrayList()
                for (model in selectedModels) list.add(model.file)
                val fileName = "${FileUtils.timeName()}.zip"
                val success = ZipUtils.zip(list, File("${mCurrentFile.absolutePath}/$fileName"))
                val message = handler.obtainMessage()
                message.obj = success
                message.what = 10
                handler.sendMessage(message)
            }).start()
            (findViewCached(R.id.tv_home_check) as TextView).callOnClick() // exit edit mode
        }
    }

    /**
     * Must run whenever the view is destroyed, so later lookups search the new view.
     */
    fun clearViewCache() {
        viewCache?.clear()
    }

    /**
     * Returns null while the fragment has no view. Whatever findViewById returns is stored, and a
     * null entry counts as a miss, so it is looked up again next time.
     */
    fun findViewCached(id: Int): View? {
        if (viewCache == null) viewCache = HashMap()
        var view = viewCache!![id]
        if (view == null) {
            val root = getView() ?: return null
            view = root.findViewById(id)
            viewCache!![id] = view
        }
        return view
    }

    /**
     * Receives non-empty input only. The implementer decides when the dialog closes.
     */
    interface InputCallback {
        fun onInputConfirmed(dlg: QMUIDialog, input: String)
    }

    /**
     * Cancel actions only dismiss their dialog.
     */
    private object DeleteCancelListener : QMUIDialogAction.ActionListener {
        override fun onClick(dialog: QMUIDialog, index: Int) {
            dialog.dismiss()
        }
    }

    private object RenameCancelListener : QMUIDialogAction.ActionListener {
        override fun onClick(dialog: QMUIDialog, index: Int) {
            dialog.dismiss()
        }
    }

    private object ExtractCancelListener : QMUIDialogAction.ActionListener {
        override fun onClick(dialog: QMUIDialog, index: Int) {
            dialog.dismiss()
        }
    }

    /**
     * Tied to one row: model and position are fixed when the menu opens. The name is split at the
     * last dot only when that dot is not the first character, so "a.tar.gz" gives "a.tar" and
     * "gz", while ".bashrc" stays whole with no extension.
     */
    private inner class PopupItemClickListener(val model: HomeFileModel, val view: View, val position: Int, val popupWindow: PopupWindow) : View.OnClickListener {
        override fun onClick(v: View) {
            val extensionIndex: Int = model.fileName.lastIndexOf(".")
            var modelRawName = model.fileName
            var extension = ""
            if (extensionIndex > 0) {
                extension = model.fileName.substring(extensionIndex + 1)
                modelRawName = modelRawName.substring(0, extensionIndex)
            }
            if (v === view.findViewById<ImageView>(R.id.iv_op_rename)) {
                showInputDialog(
                    "修改文件名",
                    "请输入文件名",
                    modelRawName,
                    RenameCallback(modelRawName, extension)
                )
            } else if (v === view.findViewById<ImageView>(R.id.iv_op_suffix)) {
                // Folders have no suffix to edit, so only a toast is shown.
                if (!model.file.isFile) {
                    Toast.makeText(context, "文件夹无后缀可修改！", Toast.LENGTH_LONG).show()
                } else {
                    showInputDialog(
                        "修改文件后缀(后缀修改可能导致文件不可用！)",
                        "请输入文件后缀",
                        extension,
                        SuffixRenameCallback(extension, modelRawName)
                    )
                }
            }
            // The menu closes whichever button was tapped, and any input dialog stays open on its
            // own.
            popupWindow.dismiss()
        }

        /**
         * Renames the base name and keeps the old extension.
         */
        inner class RenameCallback(
            private val rawName: String,
            private val extension: String
        ) :
            InputCallback {
            override fun onInputConfirmed(dlg: QMUIDialog, input: String) {
                // An unchanged name leaves the dialog open with a toast.
                if (input == rawName) {
                    Toast.makeText(context, "没任何做修改！", Toast.LENGTH_LONG).show()
                    return
                }

                // names without a suffix (folders included) get no trailing dot
                val newName = if (extension.isEmpty()) input else "$input.$extension"
                val model = this@PopupItemClickListener.model
                // rename returns the new File, or null on failure, and the target stays in the
                // same parent folder.
                val renamed = FileUtils.rename(model.file.absolutePath, "${model.file.parent!!}/$newName")
                if (renamed != null) {
                    model.fileName = newName
                    model.file = renamed
                    // The model is updated in place at the row's position, then the list is sorted
                    // again and scrolls to the row's new index.
                    adapter.setData(position, model)

                    val sorted = sortModels(adapter.data)
                    adapter.setList(sorted)
                    val index = adapter.getItemPosition(model)
                    if (index >= 0) {
                        (findViewCached(R.id.recycler_home) as RecyclerView).scrollToPosition(index)
                    }
                    Toast.makeText(context, "修改成功！", Toast.LENGTH_LONG).show()
                } else {
                    Toast.makeText(context, "修改失败！", Toast.LENGTH_LONG).show()
                }
                dlg.dismiss()
            }
        }

        /**
         * Changes only the part after the last dot and keeps the base name.
         */
        inner class SuffixRenameCallback(
            private val extension: String,
            private val rawName: String
        ) :
            InputCallback {
            override fun onInputConfirmed(dlg: QMUIDialog, input: String) {
                if (input == extension) {
                    Toast.makeText(context, "没任何做修改！", Toast.LENGTH_LONG).show()
                    return
                }
                // Always joins with a dot, so "notes" with input "md" becomes "notes.md". A file
                // that had no dot uses its full name as the base, so "README" with input "txt"
                // becomes "README.txt".
                val newName = "$rawName.$input"
                val model = this@PopupItemClickListener.model
                val renamed =
                    FileUtils.rename(model.file.absolutePath, "${model.file.parent!!}/$newName")
                if (renamed != null) {
                    model.fileName = newName
                    model.file = renamed
                    // Same update, sort again and scroll sequence as the base-name rename.
                    adapter.setData(position, model)

                    val sorted = sortModels(adapter.data)
                    adapter.setList(sorted)
                    val index = adapter.getItemPosition(model)
                    if (index >= 0) {
                        (findViewCached(R.id.recycler_home) as RecyclerView).scrollToPosition(index)
                    }
                    Toast.makeText(context, "修改成功！", Toast.LENGTH_LONG).show()
                } else {
                    Toast.makeText(context, "修改失败！", Toast.LENGTH_LONG).show()
                }
                dlg.dismiss()
            }
        }

    }

}
