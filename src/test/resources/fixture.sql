-- The tests' shop DemoShop (id 10) of the store database: categories at two depths, a product with two variations
-- (one hidden) and a product without, with prices, tax, an image, names and one custom attribute of each type.
INSERT INTO object (objectid, guid, parentid, classid, alias, position, filepathpart) VALUES
 (1, '', NULL, NULL, 'System', 0, NULL), (2, '', 1, NULL, 'Shops', 0, NULL), (10, '', 2, NULL, 'DemoShop', 0, NULL),
 (20, '', 10, 1, 'Categories', 0, NULL), (21, '', 20, 1, 'Clothes', 10, NULL), (22, '', 21, 2, 'Shirts', 20, NULL),
 (23, '', 20, 1, 'Hidden', 30, NULL), (30, '', 10, NULL, 'Shirt', 0, NULL), (31, '', 30, NULL, 'Shirt red', 0, NULL),
 (32, '', 30, NULL, 'Shirt blue', 0, NULL), (40, '', 10, NULL, 'Cap', 0, NULL),
 (101, '', 1, NULL, 'Name', 0, NULL), (102, '', 1, NULL, 'NavigationCaption', 0, NULL), (103, '', 1, NULL, 'Keywords', 0, NULL),
 (104, '', 1, NULL, 'WebRoot', 0, NULL), (105, '', 1, NULL, 'Material', 0, NULL), (106, '', 1, NULL, 'Secret', 0, NULL),
 (111, '', 10, NULL, 'Color', 0, NULL), (1111, '', 111, NULL, 'red', 10, NULL), (1112, '', 111, NULL, 'blue', 20, NULL),
 (112, '', 10, NULL, 'Style', 0, NULL), (1121, '', 112, NULL, 'classic', 10, NULL),
 (113, '', 10, NULL, 'Features', 0, NULL), (1131, '', 113, NULL, 'waterproof', 10, NULL), (1132, '', 113, NULL, 'light', 20, NULL),
 (114, '', 10, NULL, 'Occasions', 0, NULL), (1141, '', 114, NULL, 'party', 10, NULL), (1142, '', 114, NULL, 'sport', 20, NULL),
 (115, '', 10, NULL, 'Organic', 0, NULL), (116, '', 10, NULL, 'Weight', 0, NULL), (117, '', 10, NULL, 'Size', 0, NULL),
 (511, '', 10, NULL, 'EU', 0, NULL), (512, '', 10, NULL, 'World', 0, NULL);
UPDATE object SET guid = CONCAT('4F3E2D1C-B0A9-4887-9665-', LPAD(objectid, 12, '0'));
INSERT INTO class VALUES (1, 'DE_EPAGES::Catalog::API::Object::Category'), (2, 'DE_EPAGES::Catalog::API::Object::CategorySpecialOffer');
INSERT INTO contentobject (contentobjectid, siteid, isvisible, visibleinnavigation, imagesmall) VALUES
 (20, 10, 1, 1, NULL), (21, 10, 1, 1, NULL), (22, 10, 1, 0, NULL), (23, 10, 0, 0, NULL),
 (30, 10, 1, 1, 'Shirt_s.jpg'), (31, 10, 1, 1, NULL), (32, 10, 0, 1, NULL), (40, 10, 1, 1, 'https://img.example/cap.jpg');
INSERT INTO productmanufacturer VALUES (1, 'Acme');
INSERT INTO product (productid, shopid, superproductid, defaultsubproductid, isnew, manufacturerid, manufacturersku, upcean, ratingaverage, taxclassid) VALUES
 (30, 10, NULL, 31, 1, 1, 'SKU-30', '4006381333931', 4.5, 501), (31, 10, 30, NULL, 0, NULL, 'SKU-31', NULL, NULL, NULL),
 (32, 10, 30, NULL, 0, NULL, 'SKU-32', NULL, NULL, NULL), (40, 10, NULL, NULL, 0, NULL, 'SKU-40', NULL, NULL, 502);
INSERT INTO categoryproductmap VALUES (30, 21, 5), (30, 22, 3), (40, 21, 7);
INSERT INTO productprice VALUES (30, 'EUR', 20), (30, 'USD', 25), (31, 'EUR', 18), (32, 'EUR', 10), (40, 'EUR', 8.40);
INSERT INTO language VALUES (1, 'de', 1), (2, 'en', 1), (3, 'fr', 0);
INSERT INTO attribute VALUES (101, 'LocalizedString', 0, 1, 0), (102, 'LocalizedString', 0, 1, 0), (103, 'LocalizedString', 0, 1, 0),
 (104, 'String', 0, 1, 0), (105, 'String', 0, 1, 0), (106, 'String', 1, 0, 0), (111, 'PreDefString', 1, 1, 1),
 (112, 'PreDefLocalizedString', 1, 1, 1), (113, 'PreDefMultiString', 1, 1, 1), (114, 'PreDefMultiLocalizedString', 1, 1, 1),
 (115, 'Boolean', 1, 1, 1), (116, 'Integer', 1, 1, 0), (117, 'Float', 1, 1, 1);
INSERT INTO stringattribute VALUES (1, 104, '/WebRoot'), (30, 105, 'cotton'), (30, 106, 'hidden note');
INSERT INTO localizedstringattribute VALUES (21, 101, 1, 'Kleidung'), (21, 101, 2, 'Clothes'), (21, 102, 2, 'Clothing'),
 (22, 103, 2, 'tees'), (23, 101, 2, 'Secret'), (30, 101, 1, 'Hemd'), (30, 101, 2, 'Shirt'), (30, 101, 3, 'Chemise'),
 (31, 101, 2, 'Red shirt'), (40, 101, 2, 'Cap'), (1121, 101, 1, 'Klassisch'), (1121, 101, 2, 'Classic'),
 (1141, 101, 1, 'Feier'), (1141, 101, 2, 'Party'), (1142, 101, 1, 'Sport'), (1142, 101, 2, 'Sport');
INSERT INTO referenceattribute VALUES (10, 110, 500), (31, 111, 1111), (32, 111, 1112), (40, 111, 1111), (30, 112, 1121),
 (30, 113, 1131), (30, 113, 1132), (31, 113, 1132), (30, 114, 1141), (30, 114, 1142);
INSERT INTO booleanattribute VALUES (30, 115, 1);
INSERT INTO integerattribute VALUES (30, 116, 200);
INSERT INTO floatattribute VALUES (30, 117, 42.5);
INSERT INTO taxmatrix VALUES (500);
INSERT INTO taxclass VALUES (501, 500), (502, 500);
INSERT INTO taxarea VALUES (511, 500), (512, 500);
INSERT INTO taxrate VALUES (501, 511, 0.19), (501, 512, 0), (502, 511, 0.07), (502, 512, 0);
