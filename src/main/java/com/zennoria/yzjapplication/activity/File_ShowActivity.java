/*
 * Shows the first sheet of an .xlsx file as a list, with one text line per spreadsheet row and the
 * batch string as the title. Callers pass the file path and the batch through start. initData
 * opens the file with Apache POI, formats every cell as displayed text and fills a ListView.
 * Clicking back closes the screen.
 */
package com.zennoria.yzjapplication.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.zennoria.yzjapplication.R;
import com.zennoria.yzjapplication.base.BaseActivity;

import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.DataFormatter;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;

import java.io.FileInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 显示一个批次导出的表格：批次号和表格的每一行
 */
public class File_ShowActivity extends BaseActivity {

    /**
     * Both extras are read later: batch in initViews for the title, and path in initData to open
     * the workbook. A null path makes the FileInputStream constructor throw, and the catch in
     * initData handles it.
     */
    public static void start(Context context, String path, String batch) {
        context.startActivity(new Intent(context, File_ShowActivity.class).putExtra("path", path).putExtra("batch", batch));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.file_show;
    }

    @Override
    protected void initViews() {
        findView(R.id.img_back).setOnClickListener(this);
        ((TextView) findView(R.id.tx_title)).setText(getIntent().getStringExtra("batch"));
    }

    @Override
    protected void initEvents() {
    }

    @Override
    protected void initData() {
        List<String> rows = new ArrayList<>();
        DataFormatter formatter = new DataFormatter();
        // Try-with-resources closes both the workbook and the stream, even when reading fails part
        // way.
        try (InputStream in = new FileInputStream(getIntent().getStringExtra("path"));
             Workbook workbook = new XSSFWorkbook(in)) {
            for (Row row : workbook.getSheetAt(0)) {
                StringBuilder line = new StringBuilder();
                for (Cell cell : row) {
                    // Cells are joined by four spaces, so cells A and 12 give "A    12". The row
                    // iterator only visits defined cells, so an undefined cell in the middle
                    // leaves no extra gap.
                    line.append(line.length() > 0 ? "    " : "").append(formatter.formatCellValue(cell));
                }
                rows.add(line.toString());
            }
        } catch (Exception e) {
            // rows keeps the lines read before the error, so the list below still shows a partial
            // sheet.
            showToast(e.getMessage());
        }
        ((ListView) findView(R.id.listview)).setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, rows));
    }

    @Override
    public void viewClick(View view) {
        // Only img_back has this activity as its listener, so any click here means back.
        finish();
    }
}
