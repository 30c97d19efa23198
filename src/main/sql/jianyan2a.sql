-- Bundled default question bank (assets/jianyan2a.db). Build:
--   rm -f src/main/assets/jianyan2a.db && sqlite3 src/main/assets/jianyan2a.db < src/main/sql/jianyan2a.sql
-- Columns are the entity field names. Answers are option numbers (1 = A ... 15 = O):
-- single choice "3", multiple choice (tixing_tag 'A4') sorted with a trailing comma "1,3,".
-- The options are part of the question text; n_xuanxiang is how many options are shown.
PRAGMA user_version = 1;

CREATE TABLE tb_topic (id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT, display INTEGER);
CREATE TABLE tb_tiku (id INTEGER PRIMARY KEY AUTOINCREMENT, timu TEXT, biaozhunxuanxiang TEXT, jiexi TEXT,
  topic_id INTEGER, display INTEGER, encoded INTEGER, n_xuanxiang INTEGER, is_html INTEGER, tixing_tag TEXT);
CREATE TABLE tb_category (id INTEGER PRIMARY KEY AUTOINCREMENT, pid INTEGER, title TEXT, sort INTEGER);
CREATE TABLE tb_treetiku (id INTEGER PRIMARY KEY AUTOINCREMENT, t_id INTEGER, t_from TEXT, cate_id INTEGER, tixing_tag TEXT);
CREATE TABLE tb_moni_pager (id INTEGER PRIMARY KEY AUTOINCREMENT, title TEXT, pager TEXT, display INTEGER);
CREATE TABLE tb_moni_pager_items (id INTEGER PRIMARY KEY AUTOINCREMENT, pager_id INTEGER, topic_id INTEGER,
  biaozhunxuanxiang TEXT, tixing_tag TEXT, t_num INTEGER, t_content TEXT, t_jiexi TEXT, encoded INTEGER,
  n_xuanxiang INTEGER, is_html INTEGER);
CREATE TABLE tb_moni_pager_img (id INTEGER PRIMARY KEY AUTOINCREMENT, pager_id INTEGER, pager_img TEXT);
CREATE TABLE tb_zhenti_pager (id INTEGER PRIMARY KEY AUTOINCREMENT, title TEXT, pager TEXT, display INTEGER);
CREATE TABLE tb_zhenti_pager_items (id INTEGER PRIMARY KEY AUTOINCREMENT, pager_id INTEGER, topic_id INTEGER,
  biaozhunxuanxiang TEXT, tixing_tag TEXT, t_num INTEGER, t_content TEXT, t_jiexi TEXT, encoded INTEGER,
  n_xuanxiang INTEGER, is_html INTEGER);
CREATE TABLE tb_zhenti_pager_img (id INTEGER PRIMARY KEY AUTOINCREMENT, pager_id INTEGER, pager_img TEXT);
CREATE TABLE tb_gen (id INTEGER PRIMARY KEY AUTOINCREMENT, gen_md5 TEXT);
CREATE TABLE tb_lockinfo (id INTEGER PRIMARY KEY AUTOINCREMENT, weiyicode TEXT);

INSERT INTO tb_topic (name, display) VALUES ('临床检验基础', 1), ('临床生物化学检验', 2), ('临床微生物学检验', 3);

INSERT INTO tb_tiku (timu, biaozhunxuanxiang, jiexi, topic_id, display, encoded, n_xuanxiang, is_html, tixing_tag) VALUES
('成人外周血白细胞计数的参考区间是
A．(1～3)×10^9/L
B．(3.5～9.5)×10^9/L
C．(10～15)×10^9/L
D．(15～20)×10^9/L
E．(20～30)×10^9/L', '2', '成人白细胞计数参考区间为(3.5～9.5)×10^9/L。', 1, 1, 0, 5, 0, 'A1'),
('瑞氏染色的最适pH为
A．4.0～4.5
B．5.0～5.5
C．6.4～6.8
D．7.4～7.8
E．8.0～8.5', '3', '瑞氏染色在pH 6.4～6.8的弱酸性环境中着色最佳。', 1, 2, 0, 5, 0, 'A1'),
('血细胞计数最常用的抗凝剂是
A．枸橼酸钠
B．肝素
C．草酸钾
D．EDTA-K2
E．双草酸盐', '4', 'EDTA盐对血细胞形态影响小，是血细胞计数的首选抗凝剂。', 1, 3, 0, 5, 0, 'A1'),
('属于粒细胞的有
A．中性粒细胞
B．淋巴细胞
C．嗜酸性粒细胞
D．单核细胞
E．嗜碱性粒细胞', '1,3,5,', '粒细胞包括中性、嗜酸性和嗜碱性粒细胞。', 1, 4, 0, 5, 0, 'A4'),
('空腹血糖的参考区间是
A．2.2～3.3 mmol/L
B．3.9～6.1 mmol/L
C．7.0～8.0 mmol/L
D．8.9～10.0 mmol/L
E．11.1 mmol/L以上', '2', '空腹血糖参考区间为3.9～6.1 mmol/L。', 2, 1, 0, 5, 0, 'A1'),
('反映肝细胞损伤最敏感的酶是
A．ALT
B．ALP
C．GGT
D．LDH
E．CK', '1', 'ALT主要存在于肝细胞胞质，肝细胞损伤时最早升高。', 2, 2, 0, 5, 0, 'A1'),
('属于常规血脂检测项目的有
A．总胆固醇
B．甘油三酯
C．肌酐
D．高密度脂蛋白胆固醇
E．尿素', '1,2,4,', '常规血脂检测包括总胆固醇、甘油三酯、高密度和低密度脂蛋白胆固醇。', 2, 3, 0, 5, 0, 'A4'),
('肌酐主要经何途径排出体外
A．肝脏
B．肾脏
C．肠道
D．皮肤
E．肺', '2', '肌酐主要由肾小球滤过排出。', 2, 4, 0, 5, 0, 'A1'),
('革兰染色阳性菌被染成
A．红色
B．紫色
C．绿色
D．黄色
E．无色', '2', '革兰阳性菌保留结晶紫-碘复合物，呈紫色。', 3, 1, 0, 5, 0, 'A1'),
('不属于细菌基本结构的是
A．细胞壁
B．细胞膜
C．细胞质
D．荚膜
E．核质', '4', '荚膜属于细菌的特殊结构。', 3, 2, 0, 5, 0, 'A1'),
('属于湿热灭菌法的有
A．高压蒸汽灭菌法
B．煮沸法
C．焚烧法
D．流通蒸汽法
E．干烤法', '1,2,4,', '焚烧和干烤属于干热灭菌法。', 3, 3, 0, 5, 0, 'A4'),
('结核分枝杆菌常用的染色方法是
A．革兰染色
B．抗酸染色
C．墨汁负染色
D．瑞氏染色
E．镀银染色', '2', '分枝杆菌细胞壁含大量脂质，用抗酸染色。', 3, 4, 0, 5, 0, 'A1');

INSERT INTO tb_category (pid, title, sort) VALUES
(0, '血液学检验', 1), (1, '血细胞计数', 1), (1, '血涂片染色', 2),
(0, '生物化学检验', 2), (4, '糖代谢检验', 1), (4, '肝功能检验', 2);

INSERT INTO tb_treetiku (t_id, t_from, cate_id, tixing_tag) VALUES
(1, 'tiku', 2, 'tiku'), (3, 'tiku', 2, 'tiku'), (4, 'tiku', 2, 'tiku'), (2, 'tiku', 3, 'tiku'),
(5, 'tiku', 5, 'tiku'), (6, 'tiku', 6, 'tiku');

INSERT INTO tb_moni_pager (title, pager, display) VALUES
('模拟试卷（一）', '基础知识模拟试卷，共4题，单选题与多选题。', 1),
('模拟试卷（二）', '专业知识模拟试卷，共3题，单选题与多选题。', 2);

INSERT INTO tb_moni_pager_items (pager_id, topic_id, biaozhunxuanxiang, tixing_tag, t_num, t_content, t_jiexi, encoded, n_xuanxiang, is_html) VALUES
(1, 1, '4', 'A1', 1, '正常成人红细胞的平均寿命约为
A．7天
B．30天
C．60天
D．120天
E．365天', '红细胞平均寿命约120天。', 0, 5, 0),
(1, 1, '2', 'A1', 2, '网织红细胞计数常用的染色方法是
A．瑞氏染色
B．新亚甲蓝活体染色
C．革兰染色
D．抗酸染色
E．吉姆萨染色', '网织红细胞需用新亚甲蓝等活体染色显示其网状结构。', 0, 5, 0),
(1, 2, '2,3,4,', 'A4', 3, '可使血糖升高的激素有
A．胰岛素
B．胰高血糖素
C．肾上腺素
D．糖皮质激素', '胰岛素是唯一降低血糖的激素。', 0, 4, 0),
(1, 2, '2', 'A1', 4, '血清钾的参考区间是
A．1.5～2.5 mmol/L
B．3.5～5.5 mmol/L
C．6.0～7.5 mmol/L
D．135～145 mmol/L
E．96～106 mmol/L', '血清钾参考区间为3.5～5.5 mmol/L；D为血清钠，E为血清氯。', 0, 5, 0),
(2, 3, '2', 'A1', 1, '葡萄球菌在显微镜下的典型排列是
A．链状
B．葡萄串状
C．双球状
D．单个散在
E．四联状', '葡萄球菌因排列成葡萄串状而得名。', 0, 5, 0),
(2, 2, '1,2,3,5,', 'A4', 2, '属于肝功能检查的项目有
A．ALT
B．AST
C．总胆红素
D．肌酸激酶同工酶
E．白蛋白', '肌酸激酶同工酶用于心肌损伤的诊断。', 0, 5, 0),
(2, 1, '1', 'A1', 3, '尿液常规检查最适宜的标本是
A．晨尿
B．随机尿
C．24小时尿
D．餐后尿
E．导尿标本', '晨尿较浓缩，有形成分保存较好，适合常规检查。', 0, 5, 0);

INSERT INTO tb_zhenti_pager (title, pager, display) VALUES
('2022年真题（节选）', '2022年考试真题节选，共4题。', 1),
('2023年真题（节选）', '2023年考试真题节选，共3题。', 2);

INSERT INTO tb_zhenti_pager_items (pager_id, topic_id, biaozhunxuanxiang, tixing_tag, t_num, t_content, t_jiexi, encoded, n_xuanxiang, is_html) VALUES
(1, 1, '2', 'A1', 1, '血红蛋白测定的参考方法是
A．沙利酸化血红蛋白法
B．氰化高铁血红蛋白法
C．十二烷基硫酸钠血红蛋白法
D．叠氮高铁血红蛋白法
E．碱羟高铁血红素法', '氰化高铁血红蛋白法是国际推荐的参考方法。', 0, 5, 0),
(1, 2, '1,3,4,', 'A4', 2, '属于急性时相反应蛋白的有
A．C反应蛋白
B．白蛋白
C．结合珠蛋白
D．纤维蛋白原
E．前白蛋白', '白蛋白和前白蛋白在急性时相反应中下降。', 0, 5, 0),
(1, 3, '1', 'A1', 3, '引起肺结核的病原体是
A．结核分枝杆菌
B．麻风分枝杆菌
C．肺炎链球菌
D．金黄色葡萄球菌
E．大肠埃希菌', '肺结核由结核分枝杆菌引起。', 0, 5, 0),
(1, 2, '3', 'A1', 4, '糖化血红蛋白反映采血前多长时间的平均血糖水平
A．1～2周
B．2～3周
C．2～3个月
D．半年
E．1年', '糖化血红蛋白反映近2～3个月的平均血糖水平。', 0, 5, 0),
(2, 1, '3', 'A1', 1, '成人血小板计数的参考区间是
A．(10～50)×10^9/L
B．(50～100)×10^9/L
C．(125～350)×10^9/L
D．(400～600)×10^9/L
E．(600～800)×10^9/L', '成人血小板计数参考区间为(125～350)×10^9/L。', 0, 5, 0),
(2, 3, '1,2,4,', 'A4', 2, '可用于细菌鉴定的生化试验有
A．糖发酵试验
B．吲哚试验
C．血型鉴定
D．尿素酶试验', '血型鉴定属于免疫血液学检查。', 0, 4, 0),
(2, 2, '2', 'A1', 3, '诊断急性胰腺炎最常用的血清酶是
A．ALT
B．淀粉酶
C．CK
D．ALP
E．GGT', '急性胰腺炎时血清淀粉酶明显升高。', 0, 5, 0);

-- Gene row for this bank: lower-case MD5 hex of the appcode, as Common.getAppcodeGen("jianyan2a") computes it.
INSERT INTO tb_gen (gen_md5) VALUES ('86b804e752a5806e8321ecca741143c4');
