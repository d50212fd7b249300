/*
 * Loads police case rows from the spreadsheet at the configured path and stores them as PoliceCase
 * records. parsingExcelData reads the first sheet and checks that the header row starts with
 * TITLE_NAME. It then folds continuation rows into cell 15 of the record above them, returning one
 * string list per record. importExcelCase takes rows in that shape, builds one PoliceCase per row
 * and inserts them in batches of 2000.
 */
package com.dravivan.odr.referee.service.mybatis.impl;

import com.alibaba.excel.EasyExcelFactory;
import com.alibaba.excel.metadata.Sheet;
import com.alibaba.excel.util.CollectionUtils;
import com.alibaba.excel.util.StringUtils;
import com.alibaba.fastjson.JSONObject;
import com.dravivan.framework.exception.DubboBusinessException;
import com.dravivan.framework.util.AssertUtils;
import com.dravivan.odr.referee.common.enums.ErrorCode;
import com.dravivan.odr.referee.dao.mapper.PoliceCaseMapper;
import com.dravivan.odr.referee.domain.entity.PoliceCase;
import com.dravivan.odr.referee.service.base.BaseServiceImpl;
import com.dravivan.odr.referee.service.mybatis.PoliceCaseService;
import com.google.common.base.Joiner;
import com.google.common.collect.Lists;

import java.io.BufferedInputStream;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Service;

@Service
public class PoliceCaseServiceImpl extends BaseServiceImpl<PoliceCase> implements PoliceCaseService<PoliceCase> {

	private static final Logger log = LoggerFactory.getLogger(PoliceCaseServiceImpl.class);

	@Value("${rpa.case.policeExcel}")
	private String policeExcel;

	@Resource
	private PoliceCaseMapper policeCaseMapper;

	/**
	 * Header check value: the first four title cells joined with "-". Any further columns may
	 * follow.
	 */
	private static final String TITLE_NAME = "接单编号-报警案由-反馈案由-来话类别";

	@Override
	public List<List<String> > parsingExcelData(){
		List<List<String> > allDataList = Lists.newArrayList();
		try {
			// Reads the file at the configured path. Any exception is logged and thrown on as a
			// template parsing failure, so no partly parsed file is imported.
			InputStream inputStream = new FileInputStream(policeExcel);
			try {
				// Zero header lines are skipped, so the title row comes back as element 0 and data
				// starts at index 1.
				List<Object> excelDataList = EasyExcelFactory.read(new BufferedInputStream(inputStream), new Sheet(1, 0));
				if(CollectionUtils.isEmpty(excelDataList)){
					log.info("和顺中原公安案件模板 没有数据");
					return allDataList;
				}

				List<List<String> > dataList = excelDataList.stream().map(d -> (List<String>) d).collect(Collectors.toList());
				//标题行
				List<String> titleLine = dataList.get(0);
				//检查表头是否正常
				String allTitleName = Joiner.on("-").join(titleLine);
				AssertUtils.assertTrue(allTitleName.startsWith(TITLE_NAME), ErrorCode.TEMPLATE_PARSING_FAIL, "和顺中原公安案件模板有误");

				//第15列的内容可能跨多行，累计后合并到记录的第15列
				List<String> data15 = Lists.newArrayList();
				List<String> currentLine = Lists.newArrayList();
				for (int i = 1; i < dataList.size(); i++) {
					List<String> line = dataList.get(i);
					System.out.println(line);
					//首列以"2021-0"开头的行，内容追加到当前记录的第15列
					if(StringUtils.hasLength(line.get(0)) && line.get(0).startsWith("2021-0")){

						data15.add(line.get(0));
						// A continuation row that is also the last row must flush here, since
						// continue skips the flush at the end of the loop.
						if(i == dataList.size()-1){
							currentLine.set(15, Joiner.on("\n").join(data15));
						}
						continue;
					}

					//当前行有编号，说明是新记录
					if(StringUtils.hasLength(line.get(0))){
						//在开始下一条记录前，把上一条记录累计的内容拼接到15列
						if(!CollectionUtils.isEmpty(data15)){
							currentLine.set(15, Joiner.on("\n").join(data15));
							//然后清空一下
							data15 = Lists.newArrayList();
						}

						//从当前行生成一条记录
						currentLine = line;
						allDataList.add(line);

						if(StringUtils.hasLength(line.get(15))){
							data15.add(line.get(15));
						}

						//无编号的行，第15列不为空则追加到当前记录
					}else if(StringUtils.hasLength(line.get(15))){
						data15.add(line.get(15));
					}

					//收尾阶段
					if(i == dataList.size()-1){
						// Final flush for the last record. A row with fewer than 16 cells, or a
						// continuation row before any record, throws here or above and ends as
						// TEMPLATE_PARSING_FAIL.
						currentLine.set(15, Joiner.on("\n").join(data15));
					}
				}

			}finally {
				if(Collections.singletonList(inputStream).get(0) != null){
					inputStream.close();
				}
			}
		}catch (Exception e){
			log.error("和顺中原公安案件模板解析失败");
			e.printStackTrace();
			// Every failure, including the header assertion, is rethrown as TEMPLATE_PARSING_FAIL
			// carrying the original message.
			throw new DubboBusinessException(ErrorCode.TEMPLATE_PARSING_FAIL, e.getMessage());
		}
		log.info("和顺中原公安案件模板总数据: {}", allDataList.size());
		return allDataList;
	}

	@Override
	public void importExcelCase(List<List<String>> excelList){
		// Null or empty input logs a size of 0 and inserts nothing.
		if(CollectionUtils.isEmpty(excelList)){
			log.info("excelList.size: {}", excelList == null ? 0 : excelList.size());
			return;
		}
		log.info("本次公安局需要导入的案件数为: " + excelList.size());
		//打印前3个，预览数据正确性
		int len = Math.min(excelList.size(), 3);
		log.info("前3个入参: {}: " + JSONObject.toJSONString(excelList.subList(0, len)));

		//转为PoliceCase类型
		List<PoliceCase> caseList = new ArrayList<>();
		excelList.forEach(line -> {
			caseList.add(new PoliceCase(line));
		});

		log.info("转为实体类后的前3个入参: {}: " + JSONObject.toJSONString(caseList.subList(0, len)));

		//每批2000条分批插入
		List<List<PoliceCase>> partitionsCases = Lists.partition(caseList, 2000);
		log.info("公安局案件分{}次插入", partitionsCases.size());
		partitionsCases.forEach(cases -> policeCaseMapper.insertList(cases));
		log.info("公安局案件共插入案件数: {}", caseList.size());

	}
}
