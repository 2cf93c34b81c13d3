/*
 * Decides whether two javaparser syntax trees have the same shape and content, regardless of
 * object identity. The static entry point passes both roots to equalNodes. equalNodes settles the
 * identity and null cases and requires identical runtime classes. It then lets the first node's
 * accept dispatch to the visit overload for its type, with the second node passed as data. Each
 * visit casts data back to its own type and checks that node's parts: child nodes go back through
 * equalNodes, child lists through the list form of equalValues, and plain values through its
 * Object form, so both trees are walked in lockstep.
 */
package compare;

import japa.parser.ast.body.ConstructorDeclaration;
import japa.parser.ast.body.EmptyTypeDeclaration;
import japa.parser.ast.body.EnumConstantDeclaration;
import japa.parser.ast.body.EnumDeclaration;
import japa.parser.ast.body.FieldDeclaration;
import japa.parser.ast.body.InitializerDeclaration;
import japa.parser.ast.body.JavadocComment;
import japa.parser.ast.body.MethodDeclaration;
import japa.parser.ast.body.Parameter;
import japa.parser.ast.body.VariableDeclarator;
import japa.parser.ast.body.VariableDeclaratorId;
import japa.parser.ast.expr.NullLiteralExpr;
import japa.parser.ast.expr.ObjectCreationExpr;
import japa.parser.ast.expr.QualifiedNameExpr;
import japa.parser.ast.expr.SingleMemberAnnotationExpr;
import japa.parser.ast.expr.StringLiteralExpr;
import japa.parser.ast.expr.SuperExpr;
import japa.parser.ast.expr.ThisExpr;
import japa.parser.ast.expr.UnaryExpr;
import japa.parser.ast.expr.VariableDeclarationExpr;
import japa.parser.ast.expr.FieldAccessExpr;
import japa.parser.ast.expr.IntegerLiteralMinValueExpr;
import japa.parser.ast.expr.LongLiteralExpr;
import japa.parser.ast.expr.LongLiteralMinValueExpr;
import japa.parser.ast.expr.MarkerAnnotationExpr;
import japa.parser.ast.expr.MemberValuePair;
import japa.parser.ast.expr.MethodCallExpr;
import japa.parser.ast.expr.NameExpr;
import japa.parser.ast.expr.NormalAnnotationExpr;
import japa.parser.ast.stmt.ThrowStmt;
import japa.parser.ast.CompilationUnit;
import japa.parser.ast.ImportDeclaration;
import japa.parser.ast.visitor.GenericVisitor;
import japa.parser.ast.LineComment;
import japa.parser.ast.Node;
import japa.parser.ast.body.AnnotationDeclaration;
import japa.parser.ast.body.AnnotationMemberDeclaration;
import japa.parser.ast.body.ClassOrInterfaceDeclaration;
import japa.parser.ast.body.EmptyMemberDeclaration;
import japa.parser.ast.expr.ArrayAccessExpr;
import japa.parser.ast.expr.ArrayCreationExpr;
import japa.parser.ast.expr.ArrayInitializerExpr;
import japa.parser.ast.expr.AssignExpr;
import japa.parser.ast.expr.BinaryExpr;
import japa.parser.ast.expr.BooleanLiteralExpr;
import japa.parser.ast.expr.CastExpr;
import japa.parser.ast.expr.CharLiteralExpr;
import japa.parser.ast.expr.ClassExpr;
import japa.parser.ast.expr.ConditionalExpr;
import japa.parser.ast.expr.DoubleLiteralExpr;
import japa.parser.ast.expr.EnclosedExpr;
import japa.parser.ast.expr.InstanceOfExpr;
import japa.parser.ast.expr.IntegerLiteralExpr;
import japa.parser.ast.stmt.AssertStmt;
import japa.parser.ast.stmt.BlockStmt;
import japa.parser.ast.stmt.BreakStmt;
import japa.parser.ast.stmt.CatchClause;
import japa.parser.ast.stmt.ContinueStmt;
import japa.parser.ast.stmt.DoStmt;
import japa.parser.ast.stmt.EmptyStmt;
import japa.parser.ast.stmt.ExplicitConstructorInvocationStmt;
import japa.parser.ast.stmt.ExpressionStmt;
import japa.parser.ast.stmt.ForStmt;
import japa.parser.ast.stmt.ForeachStmt;
import japa.parser.ast.stmt.IfStmt;
import japa.parser.ast.stmt.LabeledStmt;
import japa.parser.ast.stmt.ReturnStmt;
import japa.parser.ast.stmt.SwitchEntryStmt;
import japa.parser.ast.stmt.SwitchStmt;
import japa.parser.ast.stmt.SynchronizedStmt;
import japa.parser.ast.stmt.TryStmt;
import japa.parser.ast.stmt.TypeDeclarationStmt;
import japa.parser.ast.stmt.WhileStmt;
import japa.parser.ast.type.ClassOrInterfaceType;
import japa.parser.ast.type.PrimitiveType;
import japa.parser.ast.type.ReferenceType;
import japa.parser.ast.type.VoidType;
import japa.parser.ast.type.WildcardType;
import japa.parser.ast.BlockComment;
import japa.parser.ast.PackageDeclaration;
import japa.parser.ast.TypeParameter;

import java.util.List;

/**
 * Every visit method returns Boolean.TRUE or Boolean.FALSE as an Object, which equalNodes unwraps.
 * Each assumes data is a non-null node of exactly its own class, which equalNodes checks before
 * calling accept. A direct call with another node type would fail the cast with
 * ClassCastException. The checks inside a method have no side effects, so their order only changes
 * how soon a mismatch ends the walk, never the answer.
 */
public final class NodeEquality implements GenericVisitor<Object, Object> {
    /**
     * The visitor has no fields, so this one instance serves every call to equal, including the
     * nested calls that deep trees produce.
     */
    private static final NodeEquality INSTANCE = new NodeEquality();

    /**
     * Annotation type declarations match when modifier flags, name, annotations and members all
     * agree. Members are compared by position, so swapping two member declarations makes the
     * results unequal.
     */
    @Override
    public final Object visit(AnnotationDeclaration expr, Object data) {
        AnnotationDeclaration o = (AnnotationDeclaration) data;
        if (expr.getModifiers() != o.getModifiers()) {
            return Boolean.FALSE;
        } else if (!equalValues(expr.getName(), o.getName())) {
            return Boolean.FALSE;
        } else if (!equalValues(expr.getAnnotations(), o.getAnnotations())) {
            return Boolean.FALSE;
        } else if (!equalValues(expr.getMembers(), o.getMembers())) {
            return Boolean.FALSE;
        } else {
            return Boolean.TRUE;
        }
    }

    /**
     * An annotation member's default value may be absent. equalNodes counts two absent defaults as
     * equal, and an absent default against a present one as a mismatch.
     */
    @Override
    public final Object visit(AnnotationMemberDeclaration patt, Object data) {
        AnnotationMemberDeclaration o = (AnnotationMemberDeclaration) data;
        if (patt.getModifiers() != o.getModifiers()) {
            return Boolean.FALSE;
        } else if (!equalValues(patt.getName(), o.getName())) {
            return Boolean.FALSE;
        } else if (!equalValues(patt.getAnnotations(), o.getAnnotations())) {
            return Boolean.FALSE;
        } else if (!equalNodes(patt.getDefaultValue(), o.getDefaultValue())) {
            return Boolean.FALSE;
        } else if (!equalNodes(patt.getType(), o.getType())) {
            return Boolean.FALSE;
        } else {
            return Boolean.TRUE;
        }
    }

    /**
     * Classes and interfaces share this node type, so the isInterface flag keeps a class and an
     * interface with the same name and parts apart. Type parameters, extends and implements are
     * compared position by position, so "implements A, B" differs from "implements B, A".
     */
    @Override
    public final Object visit(ClassOrInterfaceDeclaration expr, Object data) {
        ClassOrInterfaceDeclaration o = (ClassOrInterfaceDeclaration) data;
        if (expr.getModifiers() != o.getModifiers()) {
            return Boolean.FALSE;
        } else if (expr.isInterface() != o.isInterface()) {
            return Boolean.FALSE;
        } else if (!equalValues(expr.getName(), o.getName())) {
            return Boolean.FALSE;
        } else if (!equalValues(expr.getAnnotations(), o.getAnnotations())) {
            return Boolean.FALSE;
        } else if (!equalValues(expr.getTypeParameters(), o.getTypeParameters())) {
            return Boolean.FALSE;
        } else if (!equalValues(expr.getExtends(), o.getExtends())) {
            return Boolean.FALSE;
        } else if (!equalValues(expr.getImplements(), o.getImplements())) {
            return Boolean.FALSE;
        } else if (!equalValues(expr.getMembers(), o.getMembers())) {
            return Boolean.FALSE;
        } else {
            return Boolean.TRUE;
        }
    }

    /**
     * Parameters, throws and type parameters are lists compared in order. A constructor with the
     * same body but parameters listed in another order is unequal.
     */
    @Override
    public final Object visit(ConstructorDeclaration expr, Object data) {
        ConstructorDeclaration o = (ConstructorDeclaration) data;
        if (expr.getModifiers() != o.getModifiers()) {
            return Boolean.FALSE;
        } else if (!equalValues(expr.getName(), o.getName())) {
            return Boolean.FALSE;
        } else if (!equalValues(expr.getAnnotations(), o.getAnnotations())) {
            return Boolean.FALSE;
        } else if (!equalNodes(expr.getBlock(), o.getBlock())) {
            return Boolean.FALSE;
        } else if (!equalValues(expr.getParameters(), o.getParameters())) {
            return Boolean.FALSE;
        } else if (!equalValues(expr.getThrows(), o.getThrows())) {
            return Boolean.FALSE;
        } else if (!equalValues(expr.getTypeParameters(), o.getTypeParameters())) {
            return Boolean.FALSE;
        } else {
            return Boolean.TRUE;
        }
    }

    /**
     * Reached only after equalNodes has confirmed both nodes have this exact class. Nothing else
     * is read, so the answer is TRUE without looking at data.
     */
    @Override
    public final Object visit(EmptyMemberDeclaration decl, Object data) {
        return Boolean.TRUE;
    }

    /**
     * As with empty members, matching classes are all that is required here.
     */
    @Override
    public final Object visit(EmptyTypeDeclaration decl, Object data) {
        return Boolean.TRUE;
    }

    /**
     * The argument list and the class body are lists, and a null list matches only another null. A
     * constant whose class body is null therefore differs from one whose class body is an empty
     * list.
     */
    @Override
    public final Object visit(EnumConstantDeclaration stmt, Object data) {
        EnumConstantDeclaration o = (EnumConstantDeclaration) data;
        if (!equalValues(stmt.getName(), o.getName())) {
            return Boolean.FALSE;
        } else if (!equalValues(stmt.getAnnotations(), o.getAnnotations())) {
            return Boolean.FALSE;
        } else if (!equalValues(stmt.getArgs(), o.getArgs())) {
            return Boolean.FALSE;
        } else if (!equalValues(stmt.getClassBody(), o.getClassBody())) {
            return Boolean.FALSE;
        } else {
            return Boolean.TRUE;
        }
    }

    /**
     * Enum constants and the other members are separate lists, each compared in declaration order.
     * Reordering constants alone makes two enums unequal.
     */
    @Override
    public final Object visit(EnumDeclaration stmt, Object data) {
        EnumDeclaration o = (EnumDeclaration) data;
        if (stmt.getModifiers() != o.getModifiers()) {
            return Boolean.FALSE;
        } else if (!equalValues(stmt.getName(), o.getName())) {
            return Boolean.FALSE;
        } else if (!equalValues(stmt.getAnnotations(), o.getAnnotations())) {
            return Boolean.FALSE;
        } else if (!equalValues(stmt.getImplements(), o.getImplements())) {
            return Boolean.FALSE;
        } else if (!equalValues(stmt.getEntries(), o.getEntries())) {
            return Boolean.FALSE;
        } else if (!equalValues(stmt.getMembers(), o.getMembers())) {
            return Boolean.FALSE;
        } else {
            return Boolean.TRUE;
        }
    }

    /**
     * A field declaration holds one type and a list of declarators. "int a, b;" and "int b, a;"
     * differ at the first declarator, and two separate declarations never equal one declaration
     * with two variables.
     */
    @Override
    public final Object visit(FieldDeclaration proc, Object data) {
        FieldDeclaration o = (FieldDeclaration) data;
        if (proc.getModifiers() != o.getModifiers()) {
            return Boolean.FALSE;
        } else if (!equalValues(proc.getAnnotations(), o.getAnnotations())) {
            return Boolean.FALSE;
        } else if (!equalNodes(proc.getType(), o.getType())) {
            return Boolean.FALSE;
        } else if (!equalValues(proc.getVariables(), o.getVariables())) {
            return Boolean.FALSE;
        } else {
            return Boolean.TRUE;
        }
    }

    /**
     * The block is compared recursively through the BlockStmt visit, statement by statement, and
     * then the annotation list is compared in order.
     */
    @Override
    public final Object visit(InitializerDeclaration ty, Object data) {
        InitializerDeclaration o = (InitializerDeclaration) data;
        if (!equalNodes(ty.getBlock(), o.getBlock())) {
            return Boolean.FALSE;
        } else if (!equalValues(ty.getAnnotations(), o.getAnnotations())) {
            return Boolean.FALSE;
        } else {
            return Boolean.TRUE;
        }
    }

    /**
     * The content value is compared with equals, so any change in spacing or wording inside the
     * comment makes it unequal. Source positions are not read anywhere in this class.
     */
    @Override
    public final Object visit(JavadocComment use, Object data) {
        JavadocComment o = (JavadocComment) data;
        if (!equalValues(use.getContent(), o.getContent())) {
            return Boolean.FALSE;
        } else {
            return Boolean.TRUE;
        }
    }

    /**
     * The scalar checks on modifiers and array count run before the recursive ones. A body that is
     * null matches only another null body, so a method without a body never equals one that has a
     * block, even an empty one.
     */
    @Override
    public final Object visit(MethodDeclaration decl, Object data) {
        MethodDeclaration o = (MethodDeclaration) data;
        if (decl.getModifiers() != o.getModifiers()) {
            return Boolean.FALSE;
        } else if (decl.getArrayCount() != o.getArrayCount()) {
            return Boolean.FALSE;
        } else if (!equalValues(decl.getName(), o.getName())) {
            return Boolean.FALSE;
        } else if (!equalNodes(decl.getType(), o.getType())) {
            return Boolean.FALSE;
        } else if (!equalValues(decl.getAnnotations(), o.getAnnotations())) {
            return Boolean.FALSE;
        } else if (!equalNodes(decl.getBody(), o.getBody())) {
            return Boolean.FALSE;
        } else if (!equalValues(decl.getParameters(), o.getParameters())) {
            return Boolean.FALSE;
        } else if (!equalValues(decl.getThrows(), o.getThrows())) {
            return Boolean.FALSE;
        } else if (!equalValues(decl.getTypeParameters(), o.getTypeParameters())) {
            return Boolean.FALSE;
        } else {
            return Boolean.TRUE;
        }
    }

    /**
     * The parameter's id carries its name, so two parameter lists that differ only in parameter
     * names compare unequal.
     */
    @Override
    public final Object visit(Parameter ext, Object data) {
        Parameter o = (Parameter) data;
        if (ext.getModifiers() != o.getModifiers()) {
            return Boolean.FALSE;
        } else if (!equalNodes(ext.getId(), o.getId())) {
            return Boolean.FALSE;
        } else if (!equalNodes(ext.getType(), o.getType())) {
            return Boolean.FALSE;
        } else if (!equalValues(ext.getAnnotations(), o.getAnnotations())) {
            return Boolean.FALSE;
        } else {
            return Boolean.TRUE;
        }
    }

    /**
     * The initializer is optional. A declarator with no initializer (null) matches only another
     * declarator without one.
     */
    @Override
    public final Object visit(VariableDeclarator decl, Object data) {
        VariableDeclarator o = (VariableDeclarator) data;
        if (!equalNodes(decl.getId(), o.getId())) {
            return Boolean.FALSE;
        } else if (!equalNodes(decl.getInit(), o.getInit())) {
            return Boolean.FALSE;
        } else {
            return Boolean.TRUE;
        }
    }

    /**
     * The array count is an int compared with !=, and the name is compared with equals, so names
     * are case-sensitive.
     */
    @Override
    public final Object visit(VariableDeclaratorId stmt, Object data) {
        VariableDeclaratorId o = (VariableDeclaratorId) data;
        if (stmt.getArrayCount() != o.getArrayCount()) {
            return Boolean.FALSE;
        } else if (!equalValues(stmt.getName(), o.getName())) {
            return Boolean.FALSE;
        } else {
            return Boolean.TRUE;
        }
    }

    /**
     * Compared the same way as Javadoc and line comments: by content with equals.
     */
    @Override
    public final Object visit(BlockComment decl, Object data) {
        BlockComment o = (BlockComment) data;
        if (!equalValues(decl.getContent(), o.getContent())) {
            return Boolean.FALSE;
        } else {
            return Boolean.TRUE;
        }
    }

    /**
     * The null literal has no parts beyond its class, which equalNodes has already matched.
     */
    @Override
    public final Object visit(NullLiteralExpr decl, Object data) {
        return Boolean.TRUE;
    }

    /**
     * A null scope matches only a null scope, so a qualified creation never matches an unqualified
     * one. The anonymous class body, arguments and type arguments are lists where null and empty
     * differ.
     */
    @Override
    public final Object visit(ObjectCreationExpr decl, Object data) {
        ObjectCreationExpr o = (ObjectCreationExpr) data;
        if (!equalNodes(decl.getScope(), o.getScope())) {
            return Boolean.FALSE;
        } else if (!equalNodes(decl.getType(), o.getType())) {
            return Boolean.FALSE;
        } else if (!equalValues(decl.getAnonymousClassBody(), o.getAnonymousClassBody())) {
            return Boolean.FALSE;
        } else if (!equalValues(decl.getArgs(), o.getArgs())) {
            return Boolean.FALSE;
        } else if (!equalValues(decl.getTypeArgs(), o.getTypeArgs())) {
            return Boolean.FALSE;
        } else {
            return Boolean.TRUE;
        }
    }

    /**
     * The qualifier is itself a name node, so a dotted name is compared one segment per recursive
     * call, from the last segment inward. For "java.util.List" the names "List" are compared
     * first, then "util", then "java". Because equalNodes requires identical classes, a qualified
     * name never matches a plain NameExpr.
     */
    @Override
    public final Object visit(QualifiedNameExpr use, Object data) {
        QualifiedNameExpr o = (QualifiedNameExpr) data;
        if (!equalNodes(use.getQualifier(), o.getQualifier())) {
            return Boolean.FALSE;
        } else if (!equalValues(use.getName(), o.getName())) {
            return Boolean.FALSE;
        } else {
            return Boolean.TRUE;
        }
    }

    /**
     * The annotation's name is a node compared recursively, then the single value expression is
     * compared.
     */
    @Override
    public final Object visit(SingleMemberAnnotationExpr ty, Object data) {
        SingleMemberAnnotationExpr o = (SingleMemberAnnotationExpr) data;
        if (!equalNodes(ty.getName(), o.getName())) {
            return Boolean.FALSE;
        } else if (!equalNodes(ty.getMemberValue(), o.getMemberValue())) {
            return Boolean.FALSE;
        } else {
            return Boolean.TRUE;
        }
    }

    /**
     * The stored value is compared with equals. No unescaping or other conversion happens in this
     * class.
     */
    @Override
    public final Object visit(StringLiteralExpr stmt, Object data) {
        StringLiteralExpr o = (StringLiteralExpr) data;
        if (!equalValues(stmt.getValue(), o.getValue())) {
            return Boolean.FALSE;
        } else {
            return Boolean.TRUE;
        }
    }

    /**
     * The class expression is optional. A plain super, where it is null, matches only another
     * plain super.
     */
    @Override
    public final Object visit(SuperExpr stmt, Object data) {
        SuperExpr o = (SuperExpr) data;
        if (!equalNodes(stmt.getClassExpr(), o.getClassExpr())) {
            return Boolean.FALSE;
        } else {
            return Boolean.TRUE;
        }
    }

    /**
     * Same rule as for super: a null class expression on both sides counts as equal, and one
     * present on only one side does not.
     */
    @Override
    public final Object visit(ThisExpr stmt, Object data) {
        ThisExpr o = (ThisExpr) data;
        if (!equalNodes(stmt.getClassExpr(), o.getClassExpr())) {
            return Boolean.FALSE;
        } else {
            return Boolean.TRUE;
        }
    }

    /**
     * The operator is an enum compared by identity, so "-x" and "+x" differ. Prefix and postfix
     * forms differ too, since they are distinct operators.
     */
    @Override
    public final Object visit(UnaryExpr patt, Object data) {
        UnaryExpr o = (UnaryExpr) data;
        if (patt.getOperator() != o.getOperator()) {
            return Boolean.FALSE;
        } else if (!equalNodes(patt.getExpr(), o.getExpr())) {
            return Boolean.FALSE;
        } else {
            return Boolean.TRUE;
        }
    }

    /**
     * Modifiers, annotations and type are shared by all declared variables. The vars list is
     * compared in order, as for fields.
     */
    @Override
    public final Object visit(VariableDeclarationExpr patt, Object data) {
        VariableDeclarationExpr o = (VariableDeclarationExpr) data;
        if (patt.getModifiers() != o.getModifiers()) {
            return Boolean.FALSE;
        } else if (!equalValues(patt.getAnnotations(), o.getAnnotations())) {
            return Boolean.FALSE;
        } else if (!equalNodes(patt.getType(), o.getType())) {
            return Boolean.FALSE;
        } else if (!equalValues(patt.getVars(), o.getVars())) {
            return Boolean.FALSE;
        } else {
            return Boolean.TRUE;
        }
    }

    /**
     * The array expression is compared before the index, and both are compared recursively. "a[i]"
     * and "a[j]" differ only at the index step.
     */
    @Override
    public final Object visit(ArrayAccessExpr patt, Object data) {
        ArrayAccessExpr o = (ArrayAccessExpr) data;
        if (!equalNodes(patt.getName(), o.getName())) {
            return Boolean.FALSE;
        } else if (!equalNodes(patt.getIndex(), o.getIndex())) {
            return Boolean.FALSE;
        } else {
            return Boolean.TRUE;
        }
    }

    /**
     * The array count is checked first. The initializer may be null, matching only null, and the
     * dimension expressions are compared as an ordered list.
     */
    @Override
    public final Object visit(ArrayCreationExpr expr, Object data) {
        ArrayCreationExpr o = (ArrayCreationExpr) data;
        if (expr.getArrayCount() != o.getArrayCount()) {
            return Boolean.FALSE;
        } else if (!equalNodes(expr.getType(), o.getType())) {
            return Boolean.FALSE;
        } else if (!equalNodes(expr.getInitializer(), o.getInitializer())) {
            return Boolean.FALSE;
        } else if (!equalValues(expr.getDimensions(), o.getDimensions())) {
            return Boolean.FALSE;
        } else {
            return Boolean.TRUE;
        }
    }

    /**
     * Values are compared by position. "{1, 2}" and "{2, 1}" differ at index 0, and a null values
     * list matches only null.
     */
    @Override
    public final Object visit(ArrayInitializerExpr patt, Object data) {
        ArrayInitializerExpr o = (ArrayInitializerExpr) data;
        if (!equalValues(patt.getValues(), o.getValues())) {
            return Boolean.FALSE;
        } else {
            return Boolean.TRUE;
        }
    }

    /**
     * The operator comes first, so "a = b" and "a += b" are rejected before either side is
     * visited.
     */
    @Override
    public final Object visit(AssignExpr patt, Object data) {
        AssignExpr o = (AssignExpr) data;
        if (patt.getOperator() != o.getOperator()) {
            return Boolean.FALSE;
        } else if (!equalNodes(patt.getTarget(), o.getTarget())) {
            return Boolean.FALSE;
        } else if (!equalNodes(patt.getValue(), o.getValue())) {
            return Boolean.FALSE;
        } else {
            return Boolean.TRUE;
        }
    }

    /**
     * The operands are compared left to right and not swapped. "a + b" against "b + a" passes the
     * operator check, then fails on the left operand.
     */
    @Override
    public final Object visit(BinaryExpr patt, Object data) {
        BinaryExpr o = (BinaryExpr) data;
        if (patt.getOperator() != o.getOperator()) {
            return Boolean.FALSE;
        } else if (!equalNodes(patt.getLeft(), o.getLeft())) {
            return Boolean.FALSE;
        } else if (!equalNodes(patt.getRight(), o.getRight())) {
            return Boolean.FALSE;
        } else {
            return Boolean.TRUE;
        }
    }

    /**
     * The boolean values are primitives compared with !=.
     */
    @Override
    public final Object visit(BooleanLiteralExpr expr, Object data) {
        BooleanLiteralExpr o = (BooleanLiteralExpr) data;
        if (expr.getValue() != o.getValue()) {
            return Boolean.FALSE;
        } else {
            return Boolean.TRUE;
        }
    }

    /**
     * The target type and the cast operand are each compared recursively.
     */
    @Override
    public final Object visit(CastExpr patt, Object data) {
        CastExpr o = (CastExpr) data;
        if (!equalNodes(patt.getType(), o.getType())) {
            return Boolean.FALSE;
        } else if (!equalNodes(patt.getExpr(), o.getExpr())) {
            return Boolean.FALSE;
        } else {
            return Boolean.TRUE;
        }
    }

    /**
     * The stored value is compared with equals.
     */
    @Override
    public final Object visit(CharLiteralExpr expr, Object data) {
        CharLiteralExpr o = (CharLiteralExpr) data;
        if (!equalValues(expr.getValue(), o.getValue())) {
            return Boolean.FALSE;
        } else {
            return Boolean.TRUE;
        }
    }

    /**
     * Only the type node of the class literal is compared, recursively.
     */
    @Override
    public final Object visit(ClassExpr expr, Object data) {
        ClassExpr o = (ClassExpr) data;
        if (!equalNodes(expr.getType(), o.getType())) {
            return Boolean.FALSE;
        } else {
            return Boolean.TRUE;
        }
    }

    /**
     * All three parts are required and compared in order: condition, then-expression,
     * else-expression.
     */
    @Override
    public final Object visit(ConditionalExpr expr, Object data) {
        ConditionalExpr o = (ConditionalExpr) data;
        if (!equalNodes(expr.getCondition(), o.getCondition())) {
            return Boolean.FALSE;
        } else if (!equalNodes(expr.getThenExpr(), o.getThenExpr())) {
            return Boolean.FALSE;
        } else if (!equalNodes(expr.getElseExpr(), o.getElseExpr())) {
            return Boolean.FALSE;
        } else {
            return Boolean.TRUE;
        }
    }

    /**
     * The stored value is compared with equals. No numeric conversion happens in this class.
     */
    @Override
    public final Object visit(DoubleLiteralExpr patt, Object data) {
        DoubleLiteralExpr o = (DoubleLiteralExpr) data;
        if (!equalValues(patt.getValue(), o.getValue())) {
            return Boolean.FALSE;
        } else {
            return Boolean.TRUE;
        }
    }

    /**
     * Parentheses are kept as their own node. "(a)" never equals "a", because equalNodes finds
     * different classes before reaching this method.
     */
    @Override
    public final Object visit(EnclosedExpr patt, Object data) {
        EnclosedExpr o = (EnclosedExpr) data;
        if (!equalNodes(patt.getInner(), o.getInner())) {
            return Boolean.FALSE;
        } else {
            return Boolean.TRUE;
        }
    }

    /**
     * The scope is compared recursively, the field name with equals, and the type arguments as an
     * ordered list in which null and empty differ.
     */
    @Override
    public final Object visit(FieldAccessExpr expr, Object data) {
        FieldAccessExpr other = (FieldAccessExpr) data;
        if (!equalNodes(expr.getScope(), other.getScope())) {
            return Boolean.FALSE;
        } else if (!equalValues(expr.getField(), other.getField())) {
            return Boolean.FALSE;
        } else if (!equalValues(expr.getTypeArgs(), other.getTypeArgs())) {
            return Boolean.FALSE;
        } else {
            return Boolean.TRUE;
        }
    }

    /**
     * The expression being tested and the target type are both compared recursively.
     */
    @Override
    public final Object visit(InstanceOfExpr expr, Object data) {
        InstanceOfExpr o = (InstanceOfExpr) data;
        if (!equalNodes(expr.getExpr(), o.getExpr())) {
            return Boolean.FALSE;
        } else if (!equalNodes(expr.getType(), o.getType())) {
            return Boolean.FALSE;
        } else {
            return Boolean.TRUE;
        }
    }

    /**
     * The stored value is compared with equals.
     */
    @Override
    public final Object visit(IntegerLiteralExpr expr, Object data) {
        IntegerLiteralExpr o = (IntegerLiteralExpr) data;
        if (!equalValues(expr.getValue(), o.getValue())) {
            return Boolean.FALSE;
        } else {
            return Boolean.TRUE;
        }
    }

    /**
     * equalNodes requires identical classes, so this node never matches an IntegerLiteralExpr,
     * even when getValue returns equal values.
     */
    @Override
    public final Object visit(IntegerLiteralMinValueExpr pat1, Object data) {
        IntegerLiteralMinValueExpr o = (IntegerLiteralMinValueExpr) data;
        if (!equalValues(pat1.getValue(), o.getValue())) {
            return Boolean.FALSE;
        } else {
            return Boolean.TRUE;
        }
    }

    /**
     * The stored value is compared with equals.
     */
    @Override
    public final Object visit(LongLiteralExpr pat1, Object data) {
        LongLiteralExpr o = (LongLiteralExpr) data;
        if (!equalValues(pat1.getValue(), o.getValue())) {
            return Boolean.FALSE;
        } else {
            return Boolean.TRUE;
        }
    }

    /**
     * As with the int form, exact-class matching keeps this apart from a LongLiteralExpr.
     */
    @Override
    public final Object visit(LongLiteralMinValueExpr pat1, Object data) {
        LongLiteralMinValueExpr o = (LongLiteralMinValueExpr) data;
        if (!equalValues(pat1.getValue(), o.getValue())) {
            return Boolean.FALSE;
        } else {
            return Boolean.TRUE;
        }
    }

    /**
     * Only the name node is compared. A marker annotation never matches a single-member or normal
     * annotation, because their classes differ.
     */
    @Override
    public final Object visit(MarkerAnnotationExpr pat1, Object data) {
        MarkerAnnotationExpr o = (MarkerAnnotationExpr) data;
        if (!equalNodes(pat1.getName(), o.getName())) {
            return Boolean.FALSE;
        } else {
            return Boolean.TRUE;
        }
    }

    /**
     * The member name is compared with equals, then the value expression recursively.
     */
    @Override
    public final Object visit(MemberValuePair pat1, Object data) {
        MemberValuePair o = (MemberValuePair) data;
        if (!equalValues(pat1.getName(), o.getName())) {
            return Boolean.FALSE;
        } else if (!equalNodes(pat1.getValue(), o.getValue())) {
            return Boolean.FALSE;
        } else {
            return Boolean.TRUE;
        }
    }

    /**
     * The scope is optional. "foo()" and "this.foo()" differ because one scope is null and the
     * other is a ThisExpr. Arguments are compared in order.
     */
    @Override
    public final Object visit(MethodCallExpr pat1, Object data) {
        MethodCallExpr o = (MethodCallExpr) data;
        if (!equalNodes(pat1.getScope(), o.getScope())) {
            return Boolean.FALSE;
        } else if (!equalValues(pat1.getName(), o.getName())) {
            return Boolean.FALSE;
        } else if (!equalValues(pat1.getArgs(), o.getArgs())) {
            return Boolean.FALSE;
        } else if (!equalValues(pat1.getTypeArgs(), o.getTypeArgs())) {
            return Boolean.FALSE;
        } else {
            return Boolean.TRUE;
        }
    }

    /**
     * The simple name is compared with equals, so names are case-sensitive.
     */
    @Override
    public final Object visit(NameExpr term, Object data) {
        NameExpr o = (NameExpr) data;
        if (!equalValues(term.getName(), o.getName())) {
            return Boolean.FALSE;
        } else {
            return Boolean.TRUE;
        }
    }

    @Override
    public final Object visit(NormalAnnotationExpr patt, Object data) {
        NormalAnnotationExpr o = (NormalAnnotationExpr) data;
        if (!equalNodes(patt.getName(), o.getName())) {
            return Boolean.FALSE;
        } else if (!equalValues(patt.getPairs(), o.getPairs())) {
            return Boolean.FALSE;
        } else {
            return Boolean.TRUE;
        }
    }

    /**
     * The message is optional. An assert without a message matches only another without one.
     */
    @Override
    public final Object visit(AssertStmt expr, Object data) {
        AssertStmt o = (AssertStmt) data;
        if (!equalNodes(expr.getCheck(), o.getCheck())) {
            return Boolean.FALSE;
        } else if (!equalNodes(expr.getMessage(), o.getMessage())) {
            return Boolean.FALSE;
        } else {
            return Boolean.TRUE;
        }
    }

    /**
     * Statements are compared in order. A block whose statement list is null does not match one
     * whose list is empty.
     */
    @Override
    public final Object visit(BlockStmt expr, Object data) {
        BlockStmt o = (BlockStmt) data;
        if (!equalValues(expr.getStmts(), o.getStmts())) {
            return Boolean.FALSE;
        } else {
            return Boolean.TRUE;
        }
    }

    /**
     * The label is a plain value, so it goes through the Object overload. Two unlabeled breaks
     * (null, null) match, and "break;" differs from "break outer;".
     */
    @Override
    public final Object visit(BreakStmt expr, Object data) {
        BreakStmt o = (BreakStmt) data;
        if (!equalValues(expr.getId(), o.getId())) {
            return Boolean.FALSE;
        } else {
            return Boolean.TRUE;
        }
    }

    /**
     * The caught parameter and the catch block are each compared recursively.
     */
    @Override
    public final Object visit(CatchClause expr, Object data) {
        CatchClause o = (CatchClause) data;
        if (!equalNodes(expr.getExcept(), o.getExcept())) {
            return Boolean.FALSE;
        } else if (!equalNodes(expr.getCatchBlock(), o.getCatchBlock())) {
            return Boolean.FALSE;
        } else {
            return Boolean.TRUE;
        }
    }

    /**
     * Same label rule as break: null matches only null, and otherwise equals decides.
     */
    @Override
    public final Object visit(ContinueStmt expr, Object data) {
        ContinueStmt o = (ContinueStmt) data;
        if (!equalValues(expr.getId(), o.getId())) {
            return Boolean.FALSE;
        } else {
            return Boolean.TRUE;
        }
    }

    /**
     * The body is compared before the loop condition, and both are compared recursively.
     */
    @Override
    public final Object visit(DoStmt expr, Object data) {
        DoStmt o = (DoStmt) data;
        if (!equalNodes(expr.getBody(), o.getBody())) {
            return Boolean.FALSE;
        } else if (!equalNodes(expr.getCondition(), o.getCondition())) {
            return Boolean.FALSE;
        } else {
            return Boolean.TRUE;
        }
    }

    /**
     * Matching classes are all that an empty statement needs.
     */
    @Override
    public final Object visit(EmptyStmt patt, Object data) {
        return Boolean.TRUE;
    }

    /**
     * The qualifying expression is optional and matches null only with null. Arguments and type
     * arguments are compared as ordered lists.
     */
    @Override
    public final Object visit(ExplicitConstructorInvocationStmt expr, Object data) {
        ExplicitConstructorInvocationStmt o = (ExplicitConstructorInvocationStmt) data;
        if (!equalNodes(expr.getExpr(), o.getExpr())) {
            return Boolean.FALSE;
        } else if (!equalValues(expr.getArgs(), o.getArgs())) {
            return Boolean.FALSE;
        } else if (!equalValues(expr.getTypeArgs(), o.getTypeArgs())) {
            return Boolean.FALSE;
        } else {
            return Boolean.TRUE;
        }
    }

    /**
     * The wrapped expression carries all of the content and is compared recursively.
     */
    @Override
    public final Object visit(ExpressionStmt term, Object data) {
        ExpressionStmt o = (ExpressionStmt) data;
        if (!equalNodes(term.getExpression(), o.getExpression())) {
            return Boolean.FALSE;
        } else {
            return Boolean.TRUE;
        }
    }

    /**
     * The init and update parts are lists and the condition is a single optional node. For
     * "for(;;)" all three are absent and match only other absent parts.
     */
    @Override
    public final Object visit(ForStmt expr, Object data) {
        ForStmt o = (ForStmt) data;
        if (!equalValues(expr.getInit(), o.getInit())) {
            return Boolean.FALSE;
        } else if (!equalNodes(expr.getCompare(), o.getCompare())) {
            return Boolean.FALSE;
        } else if (!equalValues(expr.getUpdate(), o.getUpdate())) {
            return Boolean.FALSE;
        } else if (!equalNodes(expr.getBody(), o.getBody())) {
            return Boolean.FALSE;
        } else {
            return Boolean.TRUE;
        }
    }

    /**
     * The loop variable declaration, the iterable expression and the body are compared in that
     * order.
     */
    @Override
    public final Object visit(ForeachStmt patt, Object data) {
        ForeachStmt o = (ForeachStmt) data;
        if (!equalNodes(patt.getVariable(), o.getVariable())) {
            return Boolean.FALSE;
        } else if (!equalNodes(patt.getIterable(), o.getIterable())) {
            return Boolean.FALSE;
        } else if (!equalNodes(patt.getBody(), o.getBody())) {
            return Boolean.FALSE;
        } else {
            return Boolean.TRUE;
        }
    }

    /**
     * The else branch is optional. "if (c) s" differs from "if (c) s else {}", because null is set
     * against a BlockStmt.
     */
    @Override
    public final Object visit(IfStmt patt, Object data) {
        IfStmt o = (IfStmt) data;
        if (!equalNodes(patt.getCondition(), o.getCondition())) {
            return Boolean.FALSE;
        } else if (!equalNodes(patt.getThenStmt(), o.getThenStmt())) {
            return Boolean.FALSE;
        } else if (!equalNodes(patt.getElseStmt(), o.getElseStmt())) {
            return Boolean.FALSE;
        } else {
            return Boolean.TRUE;
        }
    }

    @Override
    public final Object visit(LabeledStmt patt, Object data) {
        LabeledStmt o = (LabeledStmt) data;
        if (!equalNodes(patt.getStmt(), o.getStmt())) {
            return Boolean.FALSE;
        } else {
            return Boolean.TRUE;
        }
    }

    /**
     * The returned expression is optional, so a bare "return;" matches only another bare return.
     */
    @Override
    public final Object visit(ReturnStmt patt, Object data) {
        ReturnStmt o = (ReturnStmt) data;
        if (!equalNodes(patt.getExpr(), o.getExpr())) {
            return Boolean.FALSE;
        } else {
            return Boolean.TRUE;
        }
    }

    /**
     * A null label matches only another null label. The statement list is compared in order, and
     * null does not match empty.
     */
    @Override
    public final Object visit(SwitchEntryStmt patt, Object data) {
        SwitchEntryStmt o = (SwitchEntryStmt) data;
        if (!equalNodes(patt.getLabel(), o.getLabel())) {
            return Boolean.FALSE;
        } else if (!equalValues(patt.getStmts(), o.getStmts())) {
            return Boolean.FALSE;
        } else {
            return Boolean.TRUE;
        }
    }

    /**
     * The selector is compared first, then the entries by position, so reordering cases makes two
     * switches unequal.
     */
    @Override
    public final Object visit(SwitchStmt pat1, Object data) {
        SwitchStmt o = (SwitchStmt) data;
        if (!equalNodes(pat1.getSelector(), o.getSelector())) {
            return Boolean.FALSE;
        } else if (!equalValues(pat1.getEntries(), o.getEntries())) {
            return Boolean.FALSE;
        } else {
            return Boolean.TRUE;
        }
    }

    /**
     * The lock expression and the guarded block are both compared recursively.
     */
    @Override
    public final Object visit(SynchronizedStmt pat1, Object data) {
        SynchronizedStmt o = (SynchronizedStmt) data;
        if (!equalNodes(pat1.getExpr(), o.getExpr())) {
            return Boolean.FALSE;
        } else if (!equalNodes(pat1.getBlock(), o.getBlock())) {
            return Boolean.FALSE;
        } else {
            return Boolean.TRUE;
        }
    }

    /**
     * The thrown expression is compared recursively.
     */
    @Override
    public final Object visit(ThrowStmt term, Object data) {
        ThrowStmt o = (ThrowStmt) data;
        if (!equalNodes(term.getExpr(), o.getExpr())) {
            return Boolean.FALSE;
        } else {
            return Boolean.TRUE;
        }
    }

    /**
     * The catch clauses form an ordered list. The finally block may be null, and null matches only
     * null.
     */
    @Override
    public final Object visit(TryStmt pat1, Object data) {
        TryStmt o = (TryStmt) data;
        if (!equalNodes(pat1.getTryBlock(), o.getTryBlock())) {
            return Boolean.FALSE;
        } else if (!equalValues(pat1.getCatchs(), o.getCatchs())) {
            return Boolean.FALSE;
        } else if (!equalNodes(pat1.getFinallyBlock(), o.getFinallyBlock())) {
            return Boolean.FALSE;
        } else {
            return Boolean.TRUE;
        }
    }

    /**
     * The declared type goes back through equalNodes, so it must have the same class and pass that
     * class's visit.
     */
    @Override
    public final Object visit(TypeDeclarationStmt pat1, Object data) {
        TypeDeclarationStmt o = (TypeDeclarationStmt) data;
        if (!equalNodes(pat1.getTypeDeclaration(), o.getTypeDeclaration())) {
            return Boolean.FALSE;
        } else {
            return Boolean.TRUE;
        }
    }

    /**
     * The condition is compared before the body, and both are compared recursively.
     */
    @Override
    public final Object visit(WhileStmt patt, Object data) {
        WhileStmt o = (WhileStmt) data;
        if (!equalNodes(patt.getCondition(), o.getCondition())) {
            return Boolean.FALSE;
        } else if (!equalNodes(patt.getBody(), o.getBody())) {
            return Boolean.FALSE;
        } else {
            return Boolean.TRUE;
        }
    }

    /**
     * The root check compares the package, imports, types and the comment list. Two files that
     * differ only in one comment compare unequal, and a missing package (null) matches only
     * another missing package.
     */
    @Override
    public final Object visit(CompilationUnit expr, Object data) {
        CompilationUnit o = (CompilationUnit) data;
        if (!equalNodes(expr.getPackage(), o.getPackage())) {
            return Boolean.FALSE;
        } else if (!equalValues(expr.getImports(), o.getImports())) {
            return Boolean.FALSE;
        } else if (!equalValues(expr.getTypes(), o.getTypes())) {
            return Boolean.FALSE;
        } else if (!equalValues(expr.getComments(), o.getComments())) {
            return Boolean.FALSE;
        } else {
            return Boolean.TRUE;
        }
    }

    /**
     * The scope is optional, so a nested type name written with its outer type does not match the
     * bare name. A null type-argument list differs from any non-null one.
     */
    @Override
    public final Object visit(ClassOrInterfaceType expr, Object data) {
        ClassOrInterfaceType o = (ClassOrInterfaceType) data;
        if (!equalValues(expr.getName(), o.getName())) {
            return Boolean.FALSE;
        } else if (!equalNodes(expr.getScope(), o.getScope())) {
            return Boolean.FALSE;
        } else if (!equalValues(expr.getTypeArgs(), o.getTypeArgs())) {
            return Boolean.FALSE;
        } else {
            return Boolean.TRUE;
        }
    }

    /**
     * The primitive kind is compared with != on the value getType returns.
     */
    @Override
    public final Object visit(PrimitiveType expr, Object data) {
        PrimitiveType o = (PrimitiveType) data;
        if (expr.getType() != o.getType()) {
            return Boolean.FALSE;
        } else {
            return Boolean.TRUE;
        }
    }

    /**
     * The array count is compared first, so "String[]" and "String[][]" differ at 1 against 2
     * before the element type is visited.
     */
    @Override
    public final Object visit(ReferenceType expr, Object data) {
        ReferenceType o = (ReferenceType) data;
        if (expr.getArrayCount() != o.getArrayCount()) {
            return Boolean.FALSE;
        } else if (!equalNodes(expr.getType(), o.getType())) {
            return Boolean.FALSE;
        } else {
            return Boolean.TRUE;
        }
    }

    /**
     * Matching classes are all that void needs.
     */
    @Override
    public final Object visit(VoidType expr, Object data) {
        return Boolean.TRUE;
    }

    /**
     * Both bounds are optional. "?" matches only "?", while "? extends T" and "? super T" differ
     * because each has null where the other has a bound.
     */
    @Override
    public final Object visit(WildcardType expr, Object data) {
        WildcardType o = (WildcardType) data;
        if (!equalNodes(expr.getExtends(), o.getExtends())) {
            return Boolean.FALSE;
        } else if (!equalNodes(expr.getSuper(), o.getSuper())) {
            return Boolean.FALSE;
        } else {
            return Boolean.TRUE;
        }
    }

    /**
     * The imported name node is compared recursively.
     */
    @Override
    public final Object visit(ImportDeclaration expr, Object data) {
        ImportDeclaration o = (ImportDeclaration) data;
        if (!equalNodes(expr.getName(), o.getName())) {
            return Boolean.FALSE;
        } else {
            return Boolean.TRUE;
        }
    }

    /**
     * The content value is compared with equals.
     */
    @Override
    public final Object visit(LineComment expr, Object data) {
        LineComment o = (LineComment) data;
        if (!equalValues(expr.getContent(), o.getContent())) {
            return Boolean.FALSE;
        } else {
            return Boolean.TRUE;
        }
    }

    /**
     * The package name node is compared recursively, then the annotations in order.
     */
    @Override
    public final Object visit(PackageDeclaration expr, Object data) {
        PackageDeclaration o = (PackageDeclaration) data;
        if (!equalNodes(expr.getName(), o.getName())) {
            return Boolean.FALSE;
        } else if (!equalValues(expr.getAnnotations(), o.getAnnotations())) {
            return Boolean.FALSE;
        } else {
            return Boolean.TRUE;
        }
    }

    /**
     * The bounds are an ordered list, so "T extends A & B" differs from "T extends B & A".
     */
    @Override
    public final Object visit(TypeParameter expr, Object data) {
        TypeParameter o = (TypeParameter) data;
        if (!equalValues(expr.getName(), o.getName())) {
            return Boolean.FALSE;
        } else if (!equalValues(expr.getTypeBound(), o.getTypeBound())) {
            return Boolean.FALSE;
        } else {
            return Boolean.TRUE;
        }
    }

    /**
     * The public entry point. The same reference or two nulls give true, and one null against a
     * non-null gives false. Otherwise the whole trees are walked through the single shared
     * visitor.
     */
    public static boolean equal(Node pat1, Node o) {
        return INSTANCE.equalNodes(pat1, o);
    }

    /**
     * Construction is limited to the shared instance, so comparisons run only through equal.
     */
    private NodeEquality() {
    }

    // List overload: compares element by element with equalNodes
    private <T extends Node> boolean equalValues(List<T> xs, List<T> ys) {
        // A null list matches only another null list, so null against an empty list returns false.
        if (xs == null) {
            return ys == null;
        }
        // Lists of different sizes fail here without visiting any element. Past this point both
        // lists are non-null and equally long.
        if ((ys == null) || (xs.size() != ys.size())) {
            return false;
        }

        // Elements are compared pairwise by index, and the loop stops at the first mismatch. For
        // [a, b] against [b, a], index 0 already compares a with b and returns false.
        for (int i = 0; i < xs.size(); i++)
            if (!equalNodes(xs.get(i), ys.get(i)))
                return false;

        return true;
    }

    /**
     * Both arguments share the static type T, but their runtime classes may still differ. That
     * case is caught below, before dispatch.
     */
    private <T extends Node> boolean equalNodes(T o1, T o2) {
        // The identity shortcut covers two null references and a node compared with itself,
        // without walking the subtree.
        if (o1 == o2)
            return true;
        if (o1 == null)
            return (o2 == null);
        if (o2 == null)
            return false;

        // The classes must be exactly equal rather than related by inheritance. A subclass node
        // never matches its superclass, even when every shared part agrees.
        Class<?> clazz = o1.getClass();
        if (o2.getClass() != clazz)
            return false;

        // o1's accept selects the visit overload for o1's class and passes o2 as data. The cast to
        // Boolean holds because every visit here returns Boolean.TRUE or Boolean.FALSE.
        return ((Boolean) o1.accept(this, o2)).booleanValue();
    }

    /**
     * Java picks between this overload and the list overload at compile time. Calls whose
     * arguments are both statically Lists go to the list form, while names, literal values,
     * comment content and labels land here. equals is called only once both values are non-null.
     */
    private static boolean equalValues(Object o1, Object o2) {
        if (o1 == o2)
            return true;
        if (o1 == null)
            return (o2 == null);
        return (o2 != null) && o1.equals(o2);
    }
}
