-- Stand-in for the database of an ePages store: only the tables and columns that the library's SQL reads.
CREATE TABLE object (
  objectid INT PRIMARY KEY,
  guid VARCHAR(36) NOT NULL,
  parentid INT,
  classid INT,
  alias VARCHAR(255) NOT NULL,
  position INT,
  filepathpart VARCHAR(255)
);
CREATE TABLE class (
  classid INT PRIMARY KEY,
  package VARCHAR(255) NOT NULL
);
CREATE TABLE contentobject (
  contentobjectid INT PRIMARY KEY,
  siteid INT NOT NULL,
  isvisible TINYINT NOT NULL DEFAULT 1,
  visibleinnavigation TINYINT NOT NULL DEFAULT 1,
  imagesmall VARCHAR(255)
);
CREATE TABLE productmanufacturer (
  manufacturerid INT PRIMARY KEY,
  name VARCHAR(255) NOT NULL
);
CREATE TABLE product (
  productid INT PRIMARY KEY,
  shopid INT NOT NULL,
  superproductid INT,
  defaultsubproductid INT,
  isnew TINYINT NOT NULL DEFAULT 0,
  manufacturerid INT,
  manufacturersku VARCHAR(255),
  upcean VARCHAR(255),
  ratingaverage DOUBLE,
  taxclassid INT
);
CREATE TABLE categoryproductmap (
  productid INT NOT NULL,
  categoryid INT NOT NULL,
  position INT NOT NULL DEFAULT 0
);
CREATE TABLE productprice (
  productid INT NOT NULL,
  currencyid CHAR(3) NOT NULL,
  listprice DECIMAL(12,2) NOT NULL
);
CREATE TABLE language (
  languageid INT PRIMARY KEY,
  code2 CHAR(2) NOT NULL,
  isused TINYINT NOT NULL DEFAULT 0
);
-- the attributes' own objects hold their alias
CREATE TABLE attribute (
  attributeid INT PRIMARY KEY,
  type VARCHAR(64) NOT NULL,
  isuserdefined TINYINT NOT NULL DEFAULT 0,
  isvisible TINYINT NOT NULL DEFAULT 1,
  issearchfilter TINYINT NOT NULL DEFAULT 0
);
CREATE TABLE stringattribute (
  objectid INT NOT NULL,
  attributeid INT NOT NULL,
  value TEXT
);
CREATE TABLE localizedstringattribute (
  objectid INT NOT NULL,
  attributeid INT NOT NULL,
  languageid INT NOT NULL,
  value TEXT
);
CREATE TABLE integerattribute (
  objectid INT NOT NULL,
  attributeid INT NOT NULL,
  value INT
);
CREATE TABLE floatattribute (
  objectid INT NOT NULL,
  attributeid INT NOT NULL,
  value DOUBLE
);
CREATE TABLE booleanattribute (
  objectid INT NOT NULL,
  attributeid INT NOT NULL,
  value TINYINT
);
-- a predefined value is an object under its attribute; a product references each value it has chosen
CREATE TABLE referenceattribute (
  objectid INT NOT NULL,
  attributeid INT NOT NULL,
  referencedobjectid INT NOT NULL
);
CREATE TABLE taxmatrix (
  taxmatrixid INT PRIMARY KEY
);
CREATE TABLE taxclass (
  taxclassid INT PRIMARY KEY,
  taxmatrixid INT NOT NULL
);
-- the tax areas' own objects hold their alias
CREATE TABLE taxarea (
  taxareaid INT PRIMARY KEY,
  taxmatrixid INT NOT NULL
);
CREATE TABLE taxrate (
  taxclassid INT NOT NULL,
  taxareaid INT NOT NULL,
  rate DOUBLE NOT NULL
);
